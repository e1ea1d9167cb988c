/*
 * Declares a plain screen and an argument that carries one integer id.
 */
package com.elberex.results.screens.program_statistic

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class ProgramStatisticArgument(val id: Int) : ScreenArguments

class ProgramStatisticScreen : PlainScreen()

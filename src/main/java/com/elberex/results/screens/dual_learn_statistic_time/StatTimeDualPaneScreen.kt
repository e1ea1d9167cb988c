/*
 * A plain screen for the time pane of learning statistics.
 */
package com.elberex.results.screens.dual_learn_statistic_time

import com.elberex.core.screens.plain.PlainScreen

class StatTimeDualPaneScreen : PlainScreen()

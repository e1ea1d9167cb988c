/*
 * Declares a plain screen and the image and description it is opened with; how it displays them
 * comes from PlainScreen.
 */
package com.elberex.tasks.screens.details_info

import com.elberex.core.data.api.Image
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class TasksDetailsInfoScreen : PlainScreen()

class TasksDetailsInfoArguments(val image: Image?, val description: String) : ScreenArguments

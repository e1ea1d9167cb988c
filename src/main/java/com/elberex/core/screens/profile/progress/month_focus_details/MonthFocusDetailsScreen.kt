/*
 * A plain screen titled "Month focus details"; its arguments declare no fields, so no text lines
 * show.
 */
package com.elberex.core.screens.profile.progress.month_focus_details

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class MonthFocusDetailsScreen : PlainScreen()

class MonthFocusDetailsScreenArguments : ScreenArguments

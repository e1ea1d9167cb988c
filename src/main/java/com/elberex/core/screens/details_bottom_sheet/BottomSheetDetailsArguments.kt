package com.elberex.core.screens.details_bottom_sheet

import com.elberex.screens.ScreenArguments

/**
 * The title and the text a details bottom sheet shows.
 */
class BottomSheetDetailsArguments(val title: String, val description: String) : ScreenArguments

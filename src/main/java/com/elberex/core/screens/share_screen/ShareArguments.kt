package com.elberex.core.screens.share_screen

import com.elberex.screens.ScreenArguments

/**
 * What to share: a title and the link.
 */
class ShareArguments(val title: String?, val url: String) : ScreenArguments

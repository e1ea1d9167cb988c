package com.elberex.message_chat.screens.news_feed.news_edit

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class NewsEditScreen : PlainScreen()

/** The news item to edit and its position in the feed. */
class NewsEditScreenArguments(val itemId: Int, val position: Int) : ScreenArguments

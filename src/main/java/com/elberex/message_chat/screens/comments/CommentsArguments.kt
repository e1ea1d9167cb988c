package com.elberex.message_chat.screens.comments

import com.elberex.screens.ScreenArguments

/** The comments of the news item or message with this id. */
class CommentsArguments(val id: Int) : ScreenArguments

/*
 * Declares the feed comments screen as a PlainScreen, adding nothing to it.
 */
package com.elberex.message_chat.screens.news_feed.comments

import com.elberex.core.screens.plain.PlainScreen

class FeedCommentsScreen : PlainScreen()

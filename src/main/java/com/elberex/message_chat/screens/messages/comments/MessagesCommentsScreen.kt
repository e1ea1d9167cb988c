/*
 * Declares the message comments screen as a PlainScreen, adding nothing to it.
 */
package com.elberex.message_chat.screens.messages.comments

import com.elberex.core.screens.plain.PlainScreen

class MessagesCommentsScreen : PlainScreen()

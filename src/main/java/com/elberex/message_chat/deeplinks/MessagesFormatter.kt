/*
 * Appends the chosen tab's segment to the module URL the base formatter built, or nothing when no
 * tab is set, and returns the resulting string.
 */
package com.elberex.message_chat.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.Url

/**
 * Writes links into the messages module: "messages/{moduleId}[/{messages|feed|contacts}]".
 */
class MessagesFormatter : RouterFormatter<MessagesFormatterArguments>() {

    override fun formatArguments(data: MessagesFormatterArguments, url: Url): String {
        data.subTabName?.let { url.addPathSegment(it.segment) }
        return url.getStringUrl()
    }
}

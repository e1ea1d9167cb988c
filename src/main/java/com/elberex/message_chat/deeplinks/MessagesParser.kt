/*
 * Reads the next deeplink segment and matches it to the tab with that segment. A missing or
 * unknown segment gives a null tab, and the deeplink itself is kept in the parsed data.
 */
package com.elberex.message_chat.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser
import com.elberex.core.parser.ParsedData

/** Reads "messages/{moduleId}/{messages|feed|contacts}": the tab, null when the segment names none. */
class MessagesParser : LinkParser<MessagesParsedData> {
    override fun parse(deeplink: Deeplink): MessagesParsedData {
        val segment = deeplink.getNextSegmentOrNull()
        return MessagesParsedData(deeplink, WebUrlConsts.Tab.values().firstOrNull { it.segment == segment })
    }
}

class MessagesParsedData(deeplink: Deeplink, val tab: WebUrlConsts.Tab?) : ParsedData(deeplink)

package com.elberex.message_chat.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts

/**
 * Segments and queries of the messages module's links: "messages/{moduleId}/{messages|feed|contacts}".
 */
object WebUrlConsts : BaseWebUrlConsts() {

    /** The module's tabs, each named by its segment. */
    enum class Tab(val segment: String) {
        MESSAGES("messages"),
        FEED("feed"),
        CONTACTS("contacts"),
    }
}

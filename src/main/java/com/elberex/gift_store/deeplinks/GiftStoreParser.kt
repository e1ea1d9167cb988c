package com.elberex.gift_store.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser
import com.elberex.core.parser.ParsedData

/**
 * Reads a link into the module ".../shop/{moduleId}[/store|orders/{id}]": what the id names, and
 * the id (null when the link has none or an unknown segment).
 */
class GiftStoreParser : LinkParser<GiftStoreParsedData> {
    override fun parse(deeplink: Deeplink): GiftStoreParsedData {
        val segment = deeplink.getNextSegmentOrNull()
        val action = WebUrlConsts.Action.values().firstOrNull { it.segment == segment }
        return GiftStoreParsedData(
            deeplink,
            action?.let { deeplink.getNextSegmentOrNull()?.toIntOrNull() },
            action ?: WebUrlConsts.Action.STORE
        )
    }
}

class GiftStoreParsedData(deeplink: Deeplink, val id: Int?, val action: WebUrlConsts.Action) : ParsedData(deeplink)

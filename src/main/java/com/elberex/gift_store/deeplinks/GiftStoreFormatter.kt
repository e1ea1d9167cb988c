package com.elberex.gift_store.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

/** Writes a link into the store: ".../shop/{moduleId}[/store/{productId}]". */
class GiftStoreFormatter : RouterFormatter<GiftStoreFormatterArguments>() {
    override fun formatArguments(data: GiftStoreFormatterArguments, url: Url): String {
        data.productId?.let { url.addPathSegments(WebUrlConsts.Action.STORE.segment, it.toString()) }
        // Back from a product opened this way returns to where the user came from.
        if (data.isBack) url.addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        return url.getStringUrl()
    }
}

class GiftStoreFormatterArguments(
    moduleId: Int,
    val productId: Int? = null,
    val isBack: Boolean = false
) : RouterFormatterArguments(moduleId)

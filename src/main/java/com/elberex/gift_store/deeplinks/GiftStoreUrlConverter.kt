/*
 * Tries the link patterns from the most specific to the least, so an order link is matched before
 * a bare product id, and any other link gives null. The module id comes from supportConfiguration.
 * Links opened while the app is running also get a query for a single screen or a cleared stack.
 */
package com.elberex.gift_store.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the gift store's web links ("gift-store", "gift-store/{productId}",
 * "gift-store/orders/{orderId}") into links of the gift store module
 * ("shop/{moduleId}[/store/{productId}|/orders/{orderId}]").
 */
class GiftStoreUrlConverter : UrlConverter(SHOP) {

    companion object {
        private const val SHOP = "shop"
        private const val GIFT_STORE = "gift-store"
    }

    override fun forType(segment: String?): Boolean = segment == GIFT_STORE

    override fun convert(url: Url, state: ApplicationState): Url? = when {
        url.like("$GIFT_STORE/${WebUrlConsts.Action.ORDERS.segment}/{int}") -> Url(webUrl).apply {
            // For example, "gift-store/orders/42" becomes "shop/{moduleId}/orders/42", because
            // pathSegments[2] holds the order id.
            addPathSegments(type, supportConfiguration?.id.toString(), WebUrlConsts.Action.ORDERS.segment, url.pathSegments[2])
            if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like("$GIFT_STORE/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), WebUrlConsts.Action.STORE.segment, url.pathSegments[1])
            if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like(GIFT_STORE) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString())
            if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

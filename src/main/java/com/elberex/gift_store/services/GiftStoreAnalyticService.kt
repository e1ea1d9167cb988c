/*
 * Sends the gift store's user actions to the app's analytic tracker, each method one fixed action
 * name and nothing more.
 */
package com.elberex.gift_store.services

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker
import javax.inject.Singleton

/** The analytics actions of the gift store. */
@Singleton
class GiftStoreAnalyticService {

    /**
     * Looked up from the application's assembly at every access rather than held, so each send
     * asks for it again.
     */
    private val tracker: AnalyticTracker
        get() = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    fun sendShopOpenEvent() = tracker.sendAction("shop_open")

    fun sendChangeSortingEvent() = tracker.sendAction("shop_change_sorting")

    fun sendItemOpenEvent() = tracker.sendAction("shop_item_open")

    fun sendAddToCartEvent() = tracker.sendAction("shop_add_to_cart")

    fun sendAddExtraToCartEvent() = tracker.sendAction("shop_add_extra_to_cart")

    fun sendGiftAddToFavoriteEvent() = tracker.sendAction("shop_add_to_favorites")
}

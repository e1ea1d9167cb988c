/*
 * Routes the gift store screens and picks tablet or phone layouts from an injected flag. start
 * queues the home screen as root, then, for a parsed deeplink with an id, queues order details or
 * product details above it. On tablets, product details replace the content of a container inside
 * the tablet home screen, while on phones they are pushed forward as their own screen.
 * goBackToMain returns to the "home" entry, clears details and asks the current screen to reload.
 */
package com.elberex.gift_store

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.gift_store.deeplinks.GiftStoreParser
import com.elberex.gift_store.deeplinks.WebUrlConsts
import com.elberex.gift_store.screens.cart.CartScreen
import com.elberex.gift_store.screens.conditions.ConditionsAndroidScreen
import com.elberex.gift_store.screens.details.ProductDetailArguments
import com.elberex.gift_store.screens.details.ProductDetailsScreen
import com.elberex.gift_store.screens.details_empty.ProductDetailsEmptyScreen
import com.elberex.gift_store.screens.main.GiftScreenArguments
import com.elberex.gift_store.screens.main.GiftsScreen
import com.elberex.gift_store.screens.order_details.OrderDetailsArgument
import com.elberex.gift_store.screens.order_details.OrderDetailsScreen
import com.elberex.gift_store.screens.orders.OrdersScreen
import com.elberex.gift_store.screens.orders_empty.OrdersEmptyScreen
import com.elberex.gift_store.screens.tablet.GiftsTabletScreen
import com.elberex.router.Router
import com.elberex.screens.Screen

import javax.inject.Inject

class GiftStoreRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>,
                                          @IsTablet private val isTablet: Boolean
) : BaseRouter(router) {

    private val parser = GiftStoreParser()

    override fun start(deeplink: Deeplink?) {
        if (deeplink != null) {
            val parsedData = parser.parse(deeplink)
            // Home is queued first, so any deeplinked screen opens on top of it.
            addScreenToBuffer { startHomeScreen() }
            // A deeplink without an id, or with an action other than ORDERS or STORE, leaves only
            // the home screen.
            if (parsedData.id != null) {
                when (parsedData.action) {
                    WebUrlConsts.Action.ORDERS -> parsedData.id?.let { addScreenToBuffer { startOrderDetailsScreen(it) } }
                    WebUrlConsts.Action.STORE -> parsedData.id?.let { addScreenToBuffer { startDetailsScreen("", it) } }
                }
            }
        } else {
            addScreenToBuffer { startHomeScreen() }
        }
    }

    fun startHomeScreen() {
        setRoot(if (isTablet) GiftsTabletScreen::class.java else GiftsScreen::class.java)
    }

    fun startDetailsScreen(title: String?, id: Int) {
        if (isTablet) {
            // When nothing is shown yet, the tablet root is set first so the container exists
            // before its content is replaced.
            if (currentScreen == null) startHomeScreen()
            replaceOnContainer(ProductDetailsScreen::class.java, ProductDetailArguments(title, id))
            (currentScreen as? GiftsTabletScreen)?.left?.arguments = GiftScreenArguments(id)
        } else {
            forward(ProductDetailsScreen::class.java, ProductDetailArguments(title, id))
        }
    }

    /**
     * Tablets show the empty details placeholder in the container, while phones replace the screen
     * with the phone home screen.
     */
    fun closeDetailsScreen() {
        if (isTablet) {
            replaceOnContainer(ProductDetailsEmptyScreen::class.java)
        } else {
            replace(GiftsScreen::class.java)
        }
    }

    fun startConditionScreen() {
        forward(ConditionsAndroidScreen::class.java)
    }

    fun startCartScreen() {
        forward(CartScreen::class.java)

    }

    fun startOrdersScreen() {
        forward(OrdersScreen::class.java)

    }

    fun startOrderDetailsScreen(orderId: Int) {
        forward(OrderDetailsScreen::class.java, OrderDetailsArgument(orderId))

    }

    fun replaceOrderDetailsScreen(orderId: Int) {
        replace(OrderDetailsScreen::class.java, OrderDetailsArgument(orderId))
    }

    fun startOrdersEmptyScreen() {
        replace(OrdersEmptyScreen::class.java)
    }

    /**
     * Returns to the "home" entry and resets details before the reload, so a current screen
     * implementing ReloadListener refreshes after both steps.
     */
    fun goBackToMain() {
        back("home")
        closeDetailsScreen()
        (currentScreen as? ReloadListener)?.onReload()
    }
}

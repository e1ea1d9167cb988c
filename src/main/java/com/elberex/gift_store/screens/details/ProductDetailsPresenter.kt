/*
 * Drives the product details screen. When the screen is shown, it loads the product on the IO
 * dispatcher, stores the user's points, and binds the product to the view, or closes the screen if
 * no product came back. Cart loads decide whether the view offers add-to-cart or go-to-cart.
 * Adding to the cart runs as an RxJava single and raises the shared cart count on the first unit
 * only. Favorite toggles update the view at once and then save in a coroutine. All coroutines
 * share one supervisor job, which destroy cancels before the base teardown.
 */
package com.elberex.gift_store.screens.details

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.toBoolean
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.ProductDetailsDto
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView
import com.elberex.gift_store.screens.common.GiftsCommonPresenter
import com.elberex.gift_store.services.GiftStoreAnalyticService
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The main-thread scheduler is looked up from the application's assembly by its MainThread
 * qualifier and handed to the base presenter together with the status storage.
 */
class ProductDetailsPresenter @Inject constructor(
        handler: ElberexTimeHandler,
        private val analyticService: GiftStoreAnalyticService,
        statusStorage: StoreStatusStorage?,
        @IsTablet val isTablet: Boolean
) : GiftsCommonPresenter<GiftStoreRouter, GiftsCommonAndroidView<*>, GiftCommonInteractor, ProductDetailArguments>(
        BaseApp.getApplication().assembly.getNamedInstance(Scheduler::class.java, MainThread::class.java),
        statusStorage
), CoroutineScope {

    val timeHandler: ElberexTimeHandler = handler

    /**
     * One parent for the presenter's coroutines on the main thread, cancelled when the screen is
     * destroyed. A failed launch leaves the others running.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * Cancelling first stops pending loads and favorite saves, so none of them resumes and touches
     * the view after the base presenter tears it down.
     */
    override fun destroy() {
        cancel()
        super.destroy()
    }

    private var shopItem : ProductDetailsDto? = null

    /**
     * Units of this product in the cart, taken from the last cart load and raised by one per
     * successful add; zero selects the add-to-cart button and the first-add path.
     */
    private var inCartCount = 0

    var isFavorite = false

    override fun viewCreated() {
        super.viewCreated()
        analyticService.sendItemOpenEvent()
    }

    override fun showed() {
        super.showed()
        (view as ProductDetailsAndroidView).setTitle(arguments.title ?: "")
        // Runs on the main dispatcher, so every view call after the IO switch happens on the main
        // thread. The arguments' title set just before is replaced by the product name once the
        // details load.
        launch (coroutineContext) {
            try {
                val detailsDto = withContext(Dispatchers.IO) {
                    (interactor as ProductDetailsInteractor).getGiftDetails(arguments.id)
                }

                // Points are saved before the null check, so the status reflects the response even
                // when the product is missing.
                statusStorage.userPoints = detailsDto.data.userPoints

                val item = detailsDto.product

                // A missing product closes the screen; on tablets this goes through onCloseClick,
                // which calls the same router method.
                if(item == null) {
                    if (isTablet) {
                        onCloseClick()
                    } else {
                        router.closeDetailsScreen()
                    }
                    return@launch
                }

                // Kept for onFavoriteClick, which does nothing until a product has loaded.
                shopItem = item
                isFavorite = item.isFavorite.toBoolean()
                with((view as ProductDetailsAndroidView)) {
                    bindItem(item)

                    if (item.isHit == 1) showHit() else hideHit()

                    // One image hides the indicator; three images show it.
                    if (item.images.size > 1) showPageIndicator() else hidePageIndicator()

                    // Unlimited items show no count. Otherwise a count of 5 shows 5, and 0 or
                    // below shows out of stock.
                    if (item.isUnlimited) {
                        hideAvailableCount()
                    } else {
                        if(item.availableCount > 0) {
                            showAvailableCount(item.availableCount)
                        } else {
                            showOutOfStock()
                        }

                    }

                    // A value of 0 or below means no deadline; a positive value is formatted by
                    // the time handler.
                    if(item.availableTill > 0) {
                        showAvailableTill(timeHandler.getFormattedDate(item.availableTill))
                    } else {
                        hideAvailableTill()
                    }


                    if (item.isFavorite.toBoolean()) {
                        setIsFavoriteActive()
                    } else {
                        setIsFavoriteInactive()
                    }


                    showContent()

                    setTitle(item.name)
                }
            } catch (err: Throwable) {
                // A screen left meanwhile shows no error.
                ensureActive()
                (view as ProductDetailsAndroidView).showEmpty()
                (view as ProductDetailsAndroidView).handleError(err)
            }
        }
    }

    override fun onCartLoaded(cart: List<ProductDto>) {
        super.onCartLoaded(cart)
        // If the cart holds this id with amount 2, the count becomes 2 and the go-to-cart button
        // shows 2; if the id is absent, the count is 0 and the add button shows.
        inCartCount = cart.firstOrNull { it.id == arguments.id }?.amount ?: 0
        invalidateInCart()
    }

    private fun invalidateInCart() {
        if (inCartCount > 0) {
            (view as ProductDetailsAndroidView).showGoCartButton(inCartCount)
        } else {
            (view as ProductDetailsAndroidView).showAddToCartButton()
        }
    }

    fun onAddToCartClick() {
        var single = (interactor as ProductDetailsInteractor)
                .addToCart(arguments.id, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)

        // Progress is shown only when the first unit of the product is added
        if (inCartCount == 0) {
            // doFinally hides the progress after success, error or disposal.
            single = single.doOnSubscribe {
                (view as ProductDetailsAndroidView).fadeInProgress()
            }.doFinally {
                (view as ProductDetailsAndroidView).fadeOutProgress()
            }
        }

        addDisposable(single.subscribe({ entities, err ->
            if (err == null) {
                // The count is read before the increment, so only the first unit raises the shared
                // cart count and refreshes the status. Starting from 0 with cartCount 3, one add
                // gives cartCount 4 and inCartCount 1; the next add leaves cartCount at 4 and sets
                // inCartCount to 2.
                if(inCartCount == 0) {
                    analyticService.sendAddToCartEvent()
                    statusStorage.cartCount = statusStorage.cartCount + 1
                    updateStatusFromStorage()
                } else {
                    analyticService.sendAddExtraToCartEvent()
                }
                inCartCount ++
                invalidateInCart()
            } else {
                (view as ProductDetailsAndroidView).handleError(err)

            }
        }))
    }

    override fun onCartClick() {
        router.startCartScreen()
    }

    fun onCloseClick() {
        router.closeDetailsScreen()
    }

    fun onFavoriteClick() {
        shopItem?.let {
            // The view changes before the save runs. The save receives the new flag along with the
            // product's name, its first image or null, and its price.
            isFavorite = !isFavorite

            if (isFavorite) {
                (view as ProductDetailsAndroidView).showFavoriteAddedMessage()
                (view as ProductDetailsAndroidView).setIsFavoriteActive()
                analyticService.sendGiftAddToFavoriteEvent()
            } else {
                (view as ProductDetailsAndroidView).showFavoriteRemovedMessage()
                (view as ProductDetailsAndroidView).setIsFavoriteInactive()
            }

            launch (coroutineContext) {
                withContext(Dispatchers.IO) {
                    (interactor as ProductDetailsInteractor).setIsFavorite(arguments.id, it.name, it.images.firstOrNull(), it.price, isFavorite)
                }
            }
        }
    }


}

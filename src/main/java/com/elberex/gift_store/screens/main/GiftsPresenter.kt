/*
 * Loads the gift store's products a page at a time in the chosen sort order, and drives the list
 * view, the user's points, the FAB and, on tablets, a details pane beside the list. Showing the
 * screen, refresh, sort changes and paging all go through requestProducts. Its callback updates
 * the pagination meta shared with the view, the status storage and the FAB. lastSortPosition and
 * selectedProductId carry state between these calls, and selectedProductId is -1 while no product
 * is open.
 */
package com.elberex.gift_store.screens.main

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftsCommonPresenter
import com.elberex.gift_store.screens.conditions.ConditionsAndroidScreen
import com.elberex.gift_store.services.GiftStoreAnalyticService
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class GiftsPresenter @Inject constructor(
    private val analyticService: GiftStoreAnalyticService,
    @MainThread private val mainThread: Scheduler,
    @IsTablet private val isTablet: Boolean,
    statusStorage: StoreStatusStorage
) : GiftsCommonPresenter<GiftStoreRouter, GiftsAndroidView, GiftsInteractor, GiftScreenArguments>(mainThread, statusStorage) {

    /**
     * Shared with the view in viewCreated. Responses set its current and max page, and its limit
     * is the page size sent with each request.
     */
    private val paginationMeta: PaginationMetaInfo = PaginationMetaInfo()
    /**
     * Index picked in the sorting dialog, where 0 means no sorting; sortType turns it into the
     * value sent with each request.
     */
    private var lastSortPosition = 0
    /**
     * Id of the product open in the tablet details pane, or -1 when none is open. It is set from
     * arguments or clicks and cleared by onDetailsClosed.
     */
    private var selectedProductId = -1

    /**
     * Any position outside 1 to 4 falls back to "default"; for example, position 2 sends
     * "expensive".
     */
    private val sortType: String
        get() = when (lastSortPosition) {
            1 -> "cheap"
            2 -> "expensive"
            3 -> "new"
            4 -> "old"
            else -> "default"
        }

    /**
     * True once a sort position above 0 has been applied, so the default order counts as
     * unfiltered.
     */
    val isFiltered: Boolean
        get() = lastSortPosition > 0

    /**
     * Reloads the first page every time the screen is shown, before the base class handles
     * showing.
     */
    override fun showed() {
        requestProducts()
        super.showed()
    }

    override fun viewCreated() {
        super.viewCreated()
        analyticService.sendShopOpenEvent()
        view.setPaginationMetaInfo(paginationMeta)
    }

    override fun setArguments(arguments: GiftScreenArguments?) {
        super.setArguments(arguments)
        // On tablets, arguments mean a product's details are open beside the list, so the list
        // narrows and the FAB stays hidden until onDetailsClosed. The first page load then reopens
        // that product.
        if (isTablet && arguments != null) {
            selectedProductId = arguments.id
            view.setSmallSpanCount()
            view.hideFab()
        }

    }

    /**
     * Page 1, the default, replaces the list and later pages are appended. Progress fades in on
     * subscribe and out when the request ends either way, and the options menu is invalidated
     * after every result.
     */
    private fun requestProducts(page: Int = 1) {
        addDisposable(interactor.loadProducts(sortType, page, paginationMeta.getLimit())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { data, error ->
                    if (error != null) {
                        view.handleError(error)

                        // A failed next page keeps the products shown and lets that page be asked
                        // for again. A failed first page shows the list as empty and, on tablets,
                        // closes the details, so none stay open for a list that failed to load.
                        if (page > 1) {
                            // Steps the paging back so the page that failed counts as not loaded.
                            paginationMeta.setPage(page - 1)
                            view.addProducts(emptyList())
                        } else {
                            view.showEmptyView()
                            if (isTablet) router.closeDetailsScreen()
                            view.hideFab()
                        }
                    } else if (data != null) {
                        // The page count from the response bounds which later pages can be asked
                        // for.
                        paginationMeta.setMaxPage(data.meta.pageCount)
                        val products = data.products
                        // The first page resets paging, stores and shows the user's points, and
                        // replaces the whole list.
                        if (page <= 1) {
                            paginationMeta.setPage(1)
                            statusStorage.setUserPoints(data.data.userPoints)
                            view.setUserPoints(statusStorage.getUserPoints())
                            view.setProducts(products)
                            if (products.isEmpty()) {
                                view.hideFab()
                            } else {
                                // With no product selected the FAB is shown. On tablets a product
                                // chosen through arguments is reopened once the list loads; for
                                // example, id 7 leads to startDetailsScreen(null, 7).
                                if (selectedProductId == -1) {
                                    view.showFab()
                                } else if (isTablet) {
                                    router.startDetailsScreen(null, selectedProductId)
                                }
                            }
                        } else {
                            view.addProducts(products)
                        }
                        // Any newCount above 0 flags changed orders in storage before
                        // updateStatusFromStorage is called.
                        statusStorage.setHasChangedOrders(data.data.newCount > 0)
                        updateStatusFromStorage()
                    }
                    view.invalidateOptionsMenu()
                })
    }

    fun onProductClick(data: ProductDto) {
        // Product clicks are ignored while the conditions screen is current.
        if (router.getCurrentScreen() is ConditionsAndroidScreen) {
            return
        }
        if (interactor.isOnline()) {
            if (isTablet) {
                selectedProductId = data.id
                view.setSmallSpanCount()
                view.hideFab()
            }
            router.startDetailsScreen(data.name, data.id)
        } else {
            view.showConnectionError()
        }
    }

    fun onConditionsClick() {
        if (interactor.isOnline()) {
            router.startConditionScreen()
        } else {
            view.showConnectionError()
        }
    }

    fun onDetailsClosed() {
        selectedProductId = -1
        view.setNormalSpanCount()
        view.showFab()
    }

    /**
     * Only tablets highlight a selected product; phones always get false.
     */
    fun isProductSelected(productId: Int): Boolean {
        return isTablet && selectedProductId == productId
    }

    fun onSortingMenuClick() {
        // Skips a tap while a dialog is showing, so repeated taps don't stack dialogs.
        if (!view.isDialogShowed()) {
            view.showSortingDialog(lastSortPosition)
        }
    }

    fun onApplySortingClick(position: Int) {
        // Only a sort other than the default is reported. The position is stored either way and
        // the first page is reloaded in the new order.
        if (position != 0) {
            analyticService.sendChangeSortingEvent()
        }
        lastSortPosition = position
        requestProducts()
    }

    fun onRefresh() {
        requestProducts()
    }

    fun onLoadPage(page: Int) {
        requestProducts(page)
    }
}

/*
 * Joins the injected product details presenter, view and interactor into a store screen typed on
 * ProductDetailArguments, naming the view and interactor in its type parameters only by their
 * common store base types.
 */
package com.elberex.gift_store.screens.details

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView
import com.elberex.gift_store.screens.common.GiftsCommonScreen
import javax.inject.Inject

internal class ProductDetailsScreen @Inject constructor(
    presenter: ProductDetailsPresenter,
    view: ProductDetailsAndroidView,
    interactor: ProductDetailsInteractor
) : GiftsCommonScreen<GiftStoreRouter, ProductDetailsPresenter, GiftsCommonAndroidView<*>, GiftCommonInteractor, ProductDetailArguments>(
    presenter, view, interactor
)

/*
 * Joins the empty-pane presenter, its Android view and a plain interactor into one injectable
 * screen under the gift store's router.
 */
package com.elberex.gift_store.screens.details_empty

import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class ProductDetailsEmptyScreen @Inject constructor(
    presenter: ProductDetailsEmptyPresenter,
    view: ProductDetailsEmptyAndroidView,
    interactor: PlainInteractor
) : Screen<GiftStoreRouter, ProductDetailsEmptyPresenter, ProductDetailsEmptyAndroidView, PlainInteractor, ScreenArguments>(presenter, view, interactor)

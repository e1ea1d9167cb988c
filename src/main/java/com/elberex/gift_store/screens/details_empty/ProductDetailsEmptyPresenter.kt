package com.elberex.gift_store.screens.details_empty

import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

/** The pane beside the list on tablets while no product is open: nothing to do. */
class ProductDetailsEmptyPresenter : Presenter<GiftStoreRouter, ProductDetailsEmptyAndroidView, PlainInteractor, ScreenArguments>()

/*
 * Binds the main gift store presenter, view and interactor into one screen, which also acts as a
 * reload listener; a reload asks the presenter to fetch the first page again.
 */
package com.elberex.gift_store.screens.main

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.ReloadListener
import com.elberex.gift_store.screens.common.GiftsCommonScreen
import javax.inject.Inject

class GiftsScreen @Inject constructor(presenter: GiftsPresenter,
                  view: GiftsAndroidView,
                  interactor: GiftsInteractor) : GiftsCommonScreen<GiftStoreRouter,
        GiftsPresenter,
        GiftsAndroidView,
        GiftsInteractor,
        GiftScreenArguments>(presenter, view, interactor), ReloadListener {

    override fun onReload() {
        presenter.onRefresh()
    }
}

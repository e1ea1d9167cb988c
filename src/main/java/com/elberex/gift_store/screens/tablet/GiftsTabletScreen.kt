package com.elberex.gift_store.screens.tablet

import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.ReloadListener
import com.elberex.gift_store.screens.main.GiftsScreen
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * The store on tablets: the product list (left) and, beside it, the product details or the empty
 * pane. The list lives and dies with this screen and shares its router.
 */
class GiftsTabletScreen @Inject constructor(
    presenter: GiftsTabletPresenter,
    view: GiftsTabletView,
    interactor: PlainInteractor,
    val left: GiftsScreen
) : Screen<GiftStoreRouter, GiftsTabletPresenter, GiftsTabletView, PlainInteractor, ScreenArguments>(presenter, view, interactor),
    ReloadListener {

    override fun setRouter(router: GiftStoreRouter?) {
        super.setRouter(router)
        left.setRouter(router)
    }

    override fun viewCreated() {
        super.viewCreated()
        left.viewCreated()
    }

    override fun showed() {
        super.showed()
        left.showed()
    }

    override fun paused() {
        super.paused()
        left.paused()
    }

    override fun hided() {
        super.hided()
        left.hided()
    }

    override fun destroy() {
        super.destroy()
        left.destroy()
    }

    override fun onReload() = left.onReload()
}

class GiftsTabletPresenter : Presenter<GiftStoreRouter, GiftsTabletView, PlainInteractor, ScreenArguments>()

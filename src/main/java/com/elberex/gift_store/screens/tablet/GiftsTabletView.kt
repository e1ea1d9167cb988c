package com.elberex.gift_store.screens.tablet

import android.view.View
import android.view.ViewGroup
import com.elberex.gift_store.R
import com.elberex.gift_store.screens.details.ProductDetailsAndroidView
import com.elberex.gift_store.screens.details_empty.ProductDetailsEmptyAndroidView
import com.elberex.screens.Screen
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.screen.dualpane.DualPaneView

/** The list in the left pane; its menu and title are the screen's. */
class GiftsTabletView : DualPaneView<GiftsTabletPresenter>() {

    private val left get() = (screen as GiftsTabletScreen).left

    override fun getLayoutId(): Int = R.layout.screen_gifts_tablet

    override fun bindView(view: View) {
        super.bindView(view)
        leftContainer.addView(left.view.createView(activity, leftContainer))
    }

    override fun menuView(): AndroidView<*> = left.view

    override fun getTitle(): String? = left.view.title

    /** The details and the empty pane borrow the list's menu; the empty pane means no product is open. */
    override fun containerFor(screen: Screen<*, *, *, *, *>): ViewGroup {
        when (val view = screen.view) {
            is ProductDetailsAndroidView -> view.setMenuDelegate(left.view)
            is ProductDetailsEmptyAndroidView -> {
                view.setMenuDelegate(left.view)
                left.presenter.onDetailsClosed()
            }
        }
        return super.containerFor(screen)
    }
}

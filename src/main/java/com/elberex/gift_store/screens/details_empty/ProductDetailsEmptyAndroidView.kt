/*
 * Shows an empty screen that uses the shared list layout and the module title and binds no views.
 * Its options menu goes to an optional StoreMenuDelegate when one is set, and falls back to the
 * base AndroidView otherwise.
 */
package com.elberex.gift_store.screens.details_empty

import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elberex.core.getModuleTitle
import com.elberex.gift_store.R
import com.elberex.gift_store.screens.main.StoreMenuDelegate
import com.elberex.screens.android.screen.base.AndroidView

class ProductDetailsEmptyAndroidView : AndroidView<ProductDetailsEmptyPresenter>() {

    private var menuDelegate: StoreMenuDelegate? = null

    fun setMenuDelegate(menuDelegate: StoreMenuDelegate?) {
        this.menuDelegate = menuDelegate
    }

    override fun getLayoutId(): Int = R.layout.screen_list

    override fun getTitle(): String = getModuleTitle()

    override fun bindView(view: View) {
    }

    /**
     * Set the delegate before the menu is built. Passing null restores the base menu behaviour.
     */
    override fun getMenuResourceId(): Int = menuDelegate?.getMenuResourceId() ?: super.getMenuResourceId()

    override fun prepareMenu(menu: Menu) {
        // The delegate call returns Unit, which is not null, so super runs only when no delegate
        // is set.
        menuDelegate?.prepareMenu(menu) ?: super.prepareMenu(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return menuDelegate?.onMenuItemSelected(menuItem) ?: super.onMenuItemSelected(menuItem)
    }
}

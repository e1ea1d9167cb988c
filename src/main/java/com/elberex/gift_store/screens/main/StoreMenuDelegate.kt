package com.elberex.gift_store.screens.main

import android.view.Menu
import android.view.MenuItem

/** The store's menu, lent by the list to the screens beside it on tablets. */
interface StoreMenuDelegate {
    fun getMenuResourceId(): Int
    fun prepareMenu(menu: Menu)
    fun onMenuItemSelected(menuItem: MenuItem): Boolean
    fun setCartCount(cartCount: Int)
}

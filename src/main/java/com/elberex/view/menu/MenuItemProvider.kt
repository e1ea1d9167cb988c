package com.elberex.view.menu

import androidx.annotation.DrawableRes

import com.elberex.core.data.api.ApiFile

/**
 * The module entries of the navigation drawer.
 */
interface MenuItemProvider {

    /**
     * The entries of the modules the user can open, in menu order.
     */
    fun getModules(): List<MenuItem>

    /**
     * The count of new materials of a module.
     */
    fun getNewCount(moduleId: Int): Int
}

/**
 * A module entry of the drawer. A links module has a link, which opens outside the app.
 */
class MenuItem(
    val id: Int,
    val moduleId: Int,
    val type: String,
    val title: String,
    val order: Int,
    @DrawableRes val iconRes: Int,
    val newCount: Int,
    val icon: ApiFile?,
    val link: String?
)

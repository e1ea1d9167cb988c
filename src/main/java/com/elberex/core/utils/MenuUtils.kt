package com.elberex.core.utils

import android.app.Activity
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import com.elberex.core.R

/**
 * Gives the toolbar menu the app's colours.
 */
class MenuUtils {
    companion object {
        /**
         * Tints every item's icon and colours its title with the menu item colour.
         */
        fun customizeMenuItemsColor(menu: Menu, activity: Activity) {
            val color = activity.getColor(R.color.core_menu_item)
            for (index in 0 until menu.size()) {
                val item = menu.getItem(index)
                item.icon?.let { icon ->
                    item.icon = icon.mutate().apply { setTint(color) }
                }
                item.title?.let { title ->
                    item.title = SpannableString(title.toString()).apply {
                        setSpan(ForegroundColorSpan(color), 0, length, 0)
                    }
                }
            }
        }
    }
}

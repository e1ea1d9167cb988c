/*
 * Drawer list adapter that chooses a holder for each row from the TypeIdComponent stored in the
 * item: header, menu item or sync widget. All three receive the same click listener.
 * getItemViewType produces the key that onCreateViewHolder switches on, so both must use the same
 * TypeIdComponent constants.
 */
package com.elberex.core.view.adapters.drawermenu

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.EmptyComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class DrawerMenuAdapter(
    private val clickListener: OnComponentClickListener
) : ComponentAdapter() {

    // View types: 1 - header, 2 - sync widget, 3 - menu item
    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: Presenter<*, *, *, *>?): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> {
        return when (type) {
            TypeIdComponent.HEADER -> {
                DrawerHeaderComponentHolder(inflateView(parent, R.layout.item_drawer_header), clickListener)
            }
            TypeIdComponent.ITEM -> {
                DrawerItemComponentHolder(inflateView(parent, R.layout.item_drawer_menu), clickListener)
            }
            TypeIdComponent.SYNC -> {
                SyncComponentHolder(inflateView(parent, R.layout.item_widget_sync), clickListener)
            }
            else -> {
                // Unrecognised types get a bare empty View rather than an exception.
                EmptyComponentHolder(View(parent.context))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Items without a TypeIdComponent use the base adapter's view type. That type reaches the
        // else branch unless it equals one of the constants.
        return (items[position].data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId
            ?: super.getItemViewType(position)
    }
}

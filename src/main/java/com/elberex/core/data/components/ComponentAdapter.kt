/*
 * Adapter over its own items list. setItems replaces the list, setSelected moves the selected
 * mark, and notifyItemChanged refreshes one item found by equality. Subclasses supply only the
 * holders.
 */
package com.elberex.core.data.components

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsSelectedComponent
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * A list of component items; subclasses pick a holder for each view type.
 */
abstract class ComponentAdapter :
    ListAdapter<Presenter<*, *, *, *>, ComponentData, ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>>(null) {

    /**
     * Public and mutable. Changing it directly does not notify the list, so use setItems or notify
     * afterwards.
     */
    val items: MutableList<ComponentData> = mutableListOf()

    abstract override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: Presenter<*, *, *, *>?
    ): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>>

    override fun getItem(position: Int): ComponentData = items[position]

    override fun getItemCount(): Int = items.size

    fun setItems(newItems: List<ComponentData>) {
        // The copy is taken first because newItems may be this same list; clearing it before
        // copying would leave the adapter empty.
        val copy = newItems.toList()
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    /**
     * Marks this item alone as selected.
     */
    fun setSelected(item: ComponentData) {
        // Clears the mark on every item, then marks the given one, even if it is not in the list;
        // all items are then refreshed.
        items.forEach { it -= IsSelectedComponent }
        item += IsSelectedComponent
        notifyDataSetChanged()
    }

    fun notifyItemChanged(item: ComponentData) {
        // Finds the first equal item; a missing item gives -1, and nothing is refreshed.
        val position = items.indexOf(item)
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }
}

/*
 * Shows the favorite materials as a list of ComponentData rows. The presenter pushes in the rows
 * with setItems and removes them one at a time with deleteItem. On each tap, a row's holder reads
 * the type, id, category and timestamp from the bound components and hands them to the presenter.
 * Drawing a row's content is left to MaterialListItemComponentView.
 */
package com.elberex.profile.screens.favorites

import android.view.View
import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.StringOptionComponent
import com.elberex.core.data.TimestampComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.view.MaterialListItemComponentView
import com.elberex.profile.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** The favorites list's rows: a tap opens the material, "more" opens its actions. */
class FavoriteMaterialsListAdapter(presenter: FavoriteMaterialsListPresenter) :
    ListAdapter<FavoriteMaterialsListPresenter, ComponentData, FavoriteMaterialsListAdapter.Holder>(presenter) {

    /**
     * The adapter's own copy of the rows; setItems replaces all of it and redraws the whole list.
     */
    private val items = mutableListOf<ComponentData>()

    fun setItems(list: List<ComponentData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * An out-of-range position is ignored; for example, a position of -1
     * (RecyclerView.NO_POSITION) from a row that was already removed does nothing.
     */
    fun deleteItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: FavoriteMaterialsListPresenter) =
        Holder(inflateView(parent, R.layout.item_favorite_material), presenter)

    class Holder(view: View, presenter: FavoriteMaterialsListPresenter) : ScreenViewHolder<ComponentData, FavoriteMaterialsListPresenter>(view, presenter) {
        // These getters read actualData each time they are called, so a tap uses the row that is
        // bound now. A missing component gives an empty type, id 0, category 0 or time 0.
        private val type get() = actualData[TypeStringComponent::class.java]?.type ?: ""
        private val id get() = actualData[IdComponent::class.java]?.id ?: 0
        private val categoryId get() = actualData[ParentIdComponent::class.java]?.id ?: 0
        private val time get() = actualData[TimestampComponent::class.java]?.timestamp ?: 0L

        init {
            view.setOnClickListener { presenter.onMaterialClick(type, id, categoryId, time) }
            view.findViewById<View>(R.id.favorite_more).setOnClickListener {
                // The subtitle is the info component, else the string option, else an empty
                // string; adapterPosition tells the presenter which row the actions belong to.
                presenter.onMaterialActionsClick(
                    type, id, actualData[TitleComponent::class.java]?.title ?: "",
                    actualData[InfoComponent::class.java]?.info ?: actualData[StringOptionComponent::class.java]?.option ?: "",
                    categoryId, time, adapterPosition
                )
            }
        }

        // Binding only hands the data to the row's material view; the listeners set in init read
        // actualData when the row is tapped.
        override fun refreshState(actualData: ComponentData) {
            itemView.findViewById<MaterialListItemComponentView>(R.id.favorite_material).setMaterial(actualData)
        }
    }
}

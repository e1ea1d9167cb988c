/*
 * Holds the favorites cards' data in a private list that setItems replaces whole before redrawing
 * everything. Each holder gets the profile presenter and a callback that redraws only its own
 * position.
 */
package com.elberex.core.screens.profile.progress.favorites

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.types.base.presenter.Presenter

/** The cards of the favorites widget. */
class FavoritesAdapter(private val profilePresenter: BaseProfileMainPresenter<*, *, *, *, *>) :
    ListAdapter<Presenter<*, *, *, *>, ComponentData, FavoriteHolder>(profilePresenter) {

    private val items = mutableListOf<ComponentData>()

    fun setItems(list: List<ComponentData>) {
        // Copies the items, so later changes to the caller's list do not reach the adapter.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: Presenter<*, *, *, *>?) =
        FavoriteHolder(inflateView(parent, R.layout.item_favorite_card), profilePresenter) { notifyItemChanged(it) }
}

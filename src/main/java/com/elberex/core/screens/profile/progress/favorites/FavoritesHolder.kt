/*
 * Hosts the favorites group on the profile progress screen: incoming favorites are converted to
 * ComponentData and handed to a FavoritesAdapter, and a tap on the group itself is reported to the
 * presenter.
 */
package com.elberex.core.screens.profile.progress.favorites

import android.view.View
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.FavoriteWidgetDtoToComponentDataMapper
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.view.results_widget.FavoritesData

class FavoritesHolder(view: View,
                      presenter: BaseProfileMainPresenter<*, *, *,*,*>)
    : WidgetGroupHolder<FavoritesAdapter, FavoritesData>(view, presenter) {

    private val mapper = BaseApp.getApplication().assembly.getInstance(FavoriteWidgetDtoToComponentDataMapper::class.java)

    override fun onWidgetClick() {
        // This is the group-level tap, so no item id or data is passed, unlike the per-item tap in
        // FavoriteHolder.
        presenter.onWidgetClick("favorites", null, null)
    }

    override fun setItems(items: FavoritesData) {
        adapter.setItems(items.favorites.map { mapper.map(it) })
    }

    override fun createAdapter(): FavoritesAdapter = FavoritesAdapter(presenter)

}

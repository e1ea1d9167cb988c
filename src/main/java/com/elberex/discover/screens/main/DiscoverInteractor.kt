/*
 * Sends a discover item's current favourite state to the app's favourites service as a favourite
 * record. The service is looked up once, when the interactor is created.
 */
package com.elberex.discover.screens.main

import com.elberex.core.app.BaseApp
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.discoverFavorite
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.screens.types.base.interactor.Interactor

class DiscoverInteractor : Interactor() {

    private val favoritesService: FavoritesService =
        BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)

    /**
     * The bean's isFavorite is passed unchanged, not toggled. A null name becomes an empty string.
     */
    suspend fun setIsFavorite(bean: DiscoverBean) {
        favoritesService.updateFavorite(
            discoverFavorite(
                bean.id,
                bean.name ?: "",
                bean.image,
                bean.categoryId,
                bean.isFavorite
            )
        )
    }
}

package com.elberex.core.services.favorites.network

import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.services.repository.Mapper

/**
 * The keys the server took, as the device's rows to remove (rows are matched by key).
 */
class FavoritesNetworkToDatabaseMapper : Mapper<FavoritesNetworkModel, FavoritesDatabaseModel> {
    override fun map(from: FavoritesNetworkModel): FavoritesDatabaseModel =
        FavoritesDatabaseModel(
            from.favorites.map { key -> FavoriteOfflineBean().apply { id = key } }
        )
}

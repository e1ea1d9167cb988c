/*
 * Synchronises favorites from the offline store to the server: it loads every offline row, sends
 * them grouped by entity type, and removes the rows it is handed back from the offline store.
 * Errors passed to onError are ignored.
 */
package com.elberex.core.services.favorites.network

import com.elberex.core.app.BaseApp
import com.elberex.core.services.favorites.database.FavoriteKey
import com.elberex.core.services.favorites.database.FavoritesOfflineProvider
import com.elberex.core.services.repository.SendRepository

class FavoritesSendRepository : SendRepository<FavoritesNetworkModel, FavoritesSendModel, FavoritesDatabaseModel>(
    networkToDatabaseMapper = FavoritesNetworkToDatabaseMapper(),
    databaseToSendDataMapper = FavoritesDatabaseToSendDataMapper()
) {

    private val favoritesProvider = BaseApp.getApplication().assembly.getInstance(FavoritesOfflineProvider::class.java)

    private val favoritesApiService = BaseApp.getApplication().assembly.getInstance(FavoritesApiService::class.java)

    override suspend fun getFromDatabase(vararg args: Any?): FavoritesDatabaseModel =
        FavoritesDatabaseModel(
            favoritesProvider.getList()
        )

    /**
     * One request is made per type, and within a type a repeated id keeps its last flag. Example:
     * (task,1,true), (task,2,false), (test,1,true) give a task call with {1: true, 2: false} and a
     * test call with {1: true}. A failure midway leaves the earlier types already sent.
     */
    override suspend fun addToNetwork(model: FavoritesSendModel): FavoritesNetworkModel {
        model.favorites.groupBy {
            it.type
        }.forEach { (key, value) ->
            val isFavoriteById = value.map {
                it.id to it.isFavorite
            }.toMap()
            favoritesApiService.updateFavorites(
                type = key,
                isFavoriteById = isFavoriteById
            )
        }
        return FavoritesNetworkModel(
            favorites = model.favorites.map {
                FavoriteKey(
                    entityType = it.type,
                    entityId = it.id
                )
            }
        )
    }

    override suspend fun addToDatabase(model: FavoritesDatabaseModel) {
        favoritesProvider.deleteListObjects(model.favorites)
    }

    override fun onError(error: Throwable) {
    }

}

/*
 * Turns each stored favorite row into a SendItem carrying its key's entity type and id and its
 * current flag, keeping the rows' order.
 */
package com.elberex.core.services.favorites.network

import com.elberex.core.services.repository.Mapper

class FavoritesDatabaseToSendDataMapper : Mapper<FavoritesDatabaseModel, FavoritesSendModel> {
    override fun map(from: FavoritesDatabaseModel): FavoritesSendModel =
        FavoritesSendModel(
            from.favorites.map {
                FavoritesSendModel.SendItem(
                    type = it.id.entityType,
                    id = it.id.entityId,
                    isFavorite = it.isFavorite()
                )
            }
        )
}

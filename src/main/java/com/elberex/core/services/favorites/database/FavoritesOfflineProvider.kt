/*
 * Reads the favorite changes kept on the device, by key, by type, or by type and ids, through the
 * DAO from FavoritesDaoProvider.
 */
package com.elberex.core.services.favorites.database

import com.elberex.core.app.BaseApp
import com.elberex.objectstore.DaoExtender
import javax.inject.Singleton

/**
 * The favorites changed on the device and not yet sent to the server.
 */
@Singleton
class FavoritesOfflineProvider : DaoExtender<FavoriteKey, FavoriteOfflineBean>(
    BaseApp.getApplication().assembly.getInstance(FavoritesDaoProvider::class.java),
    FavoriteOfflineBean::class.java
) {

    init {
        // With the object cache off, every query builds new objects from the rows as they are now.
        dao.isObjectCache = false
    }

    fun getByType(type: String): List<FavoriteOfflineBean> =
        dao.queryBuilder().where().eq(FavoriteBean.COLUMN_ENTITY_TYPE, type).query()

    /**
     * Both the type and the id must match; a row of another type with a listed id is not returned.
     */
    fun getByTypeAndIds(type: String, ids: List<Int>): List<FavoriteOfflineBean> =
        dao.queryBuilder().where().eq(FavoriteBean.COLUMN_ENTITY_TYPE, type)
            .and().`in`(FavoriteBean.COLUMN_ENTITY_ID, ids).query()
}

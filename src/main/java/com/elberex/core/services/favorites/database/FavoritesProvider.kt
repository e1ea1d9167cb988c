/*
 * Reads and replaces favorite rows through the DAO inherited from DaoExtender, filtering on the
 * entity_type and entity_id columns. setForType swaps a type's whole set inside one batch, while
 * the getters read by type, by type and ids, or up to a row limit.
 */
package com.elberex.core.services.favorites.database

import com.elberex.core.app.BaseApp
import com.elberex.objectstore.DaoExtender
import java.sql.SQLException
import java.util.concurrent.Callable
import javax.inject.Singleton

@Singleton
class FavoritesProvider @Throws(SQLException::class) constructor() : DaoExtender<FavoriteKey, FavoriteBean>(BaseApp.getApplication().assembly.getInstance(FavoritesDaoProvider::class.java), FavoriteBean::class.java) {

    init {
        // Object caching is turned off, so each query builds its rows from the table rather than
        // reusing earlier instances.
        dao.isObjectCache = false
    }

    fun getByType(type: String): List<FavoriteBean>{
        val queryBuilder = dao.queryBuilder()
        queryBuilder.where().eq("entity_type", type)
        return queryBuilder.query()
    }

    fun getByTypeAndIds(
            type: String,
            ids: List<Int>
    ): List<FavoriteBean>{
        val queryBuilder = dao.queryBuilder()
        queryBuilder.where().eq("entity_type", type).and().`in`("entity_id", ids)
        return queryBuilder.query()
    }

    fun setForType(
            type: String,
            items: List<FavoriteBean>
    ){
        // The delete and the writes run in one batch task; a failed write is only printed, so the
        // type's old rows stay deleted and the remaining items are still written.
        dao.callBatchTasks(Callable<Any> {
            val deleteBuilder = dao.deleteBuilder()
            deleteBuilder.where().eq("entity_type", type)
            deleteBuilder.delete()
            for (item in items){
                try {
                    dao.createOrUpdate(item)
                }catch (e: Throwable){
                    e.printStackTrace()
                }
            }
        })
    }

    // -1 returns all favorites without a limit
    fun getList(limit: Int): List<FavoriteBean> {
        if (limit == -1) {
            return list
        }
        return dao.queryBuilder().limit(limit.toLong()).query()
    }
}

/*
 * Gives one view of favorites by merging the stored server list with locally recorded offline
 * entries through FavoriteMerger. It then drops offline entries whose isFavorite is false and
 * sorts the rest by order. Writes go to the two stores separately: lists go to the server store
 * and single beans to the offline one.
 */
package com.elberex.core.services.favorites.database

import com.elberex.core.app.BaseApp

import javax.inject.Singleton

@Singleton
class FavoritesCompoundProvider {
  private val favorites = BaseApp.getApplication().assembly.getInstance(FavoritesProvider::class.java)
  private val favoritesOffline = BaseApp.getApplication().assembly.getInstance(FavoritesOfflineProvider::class.java)
  private val merger = BaseApp.getApplication().assembly.getInstance(FavoriteMerger::class.java)

  fun hasStatistic() = favoritesOffline.isNotEmpty()

  fun isFavorite(id: FavoriteKey) = getFavorites(id.entityType, arrayListOf(id.entityId)).firstOrNull() != null

  fun getFavorites(type: String? = null, ids: List<Int> = emptyList(), limit: Int = -1): List<FavoriteBean> {
    val (source, offline) = if (type != null) {
      if (ids.isEmpty()) {
        favorites.getByType(type) to favoritesOffline.getByType(type)
      } else {
        favorites.getByTypeAndIds(type, ids) to favoritesOffline.getByTypeAndIds(type, ids)
      }
    } else {
      // Without a type, the limit bounds only the server list, while offline entries are read in
      // full. The limit is applied again after merging, so limit 10 returns at most 10 merged
      // items and -1 returns all.
      favorites.getList(limit) to favoritesOffline.getList()
    }

    val result = merger.mergeList(source, offline)
      .filterNot { item -> item is FavoriteOfflineBean && !item.isFavorite }
      .sortedBy { it.order }

    return if  (limit != -1) result.take(limit)
           else              result
  }

  fun getItems(): List<FavoriteBean> {
    return getFavorites()
  }

  fun addObject(item: FavoriteOfflineBean) {
    favoritesOffline.addObject(item)
  }

  fun addList(items: List<FavoriteBean>) {
    favorites.addList(items)
  }

  fun setItems(type: String?, items: List<FavoriteBean>) {
    if (type == null) {
      favorites.set(items)
    } else {
      favorites.setForType(type, items)
    }
  }
}

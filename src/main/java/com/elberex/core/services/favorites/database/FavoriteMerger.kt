package com.elberex.core.services.favorites.database

/**
 * Merges the server's favorites with the changes made on the device: a change replaces the
 * server's entry with the same key, and a change of an entry the server does not have is added.
 */
class FavoriteMerger {

    fun mergeList(source: List<FavoriteBean>, offline: List<FavoriteOfflineBean>): List<FavoriteBean> {
        val byKey = LinkedHashMap<FavoriteKey, FavoriteBean>()
        source.forEach { byKey[it.id] = it }
        offline.forEach { change ->
            val server = byKey[change.id]
            if (server != null) {
                // Keep what the server knows of the material (order, image, ...) with the change's
                // flag.
                byKey[change.id] = merged(server, change)
            } else {
                byKey[change.id] = change
            }
        }
        return byKey.values.toList()
    }

    private fun merged(server: FavoriteBean, change: FavoriteOfflineBean) = FavoriteOfflineBean().apply {
        id = server.id
        name = server.name.ifEmpty { change.name }
        order = server.order
        image = server.image ?: change.image
        categoryId = server.categoryId
        categoryName = server.categoryName
        levelId = server.levelId
        levelName = server.levelName
        subcategoryId = server.subcategoryId
        subcategoryName = server.subcategoryName
        startDate = server.startDate
        type = server.type
        video = server.video
        price = server.price
        chiefEmail = server.chiefEmail
        chiefName = server.chiefName
        setDirectSubordinate(server.isDirectSubordinate())
        isFavorite = change.isFavorite
    }
}

package com.elberex.core.services.favorites.database

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A favorite the user marked or unmarked on the device and that the server does not know yet.
 * The flag reads both as the property isFavorite and as isFavorite().
 */
@DatabaseTable(tableName = "favoriteofflinebean")
class FavoriteOfflineBean : FavoriteBean() {

    @DatabaseField(columnName = "is_favorite")
    @get:JvmName("getFavoriteFlag")
    @set:JvmName("setFavoriteFlag")
    var isFavorite: Boolean = false

    fun isFavorite(): Boolean = isFavorite

    fun setFavorite(favorite: Boolean) {
        isFavorite = favorite
    }
}

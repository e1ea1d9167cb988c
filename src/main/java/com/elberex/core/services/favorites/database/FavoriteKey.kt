package com.elberex.core.services.favorites.database

import java.io.Serializable

/**
 * The key of a favorite: the type of the material (FavoriteBean.TYPE_...) and its id.
 */
data class FavoriteKey(
    val entityType: String,
    val entityId: Int
) : Serializable {

    /** The key as stored in the database: "type:id". */
    fun toStoredString(): String = "$entityType$SEPARATOR$entityId"

    companion object {
        private const val SEPARATOR = ':'

        /** The key of a stored "type:id"; a malformed text gives an empty type and id 0. */
        @JvmStatic
        fun fromStoredString(text: String?): FavoriteKey {
            val value = text ?: return FavoriteKey("", 0)
            val index = value.lastIndexOf(SEPARATOR)
            if (index < 0) return FavoriteKey("", value.toIntOrNull() ?: 0)
            return FavoriteKey(value.substring(0, index), value.substring(index + 1).toIntOrNull() ?: 0)
        }
    }
}

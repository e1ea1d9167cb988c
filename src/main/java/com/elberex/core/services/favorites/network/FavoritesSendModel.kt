/*
 * Plain list of favorite changes, each a type, an id and a flag, ready to send.
 */
package com.elberex.core.services.favorites.network

class FavoritesSendModel(
    val favorites: List<SendItem>
) {
    class SendItem(
        val type: String,
        val id: Int,
        val isFavorite: Boolean,
    )
}

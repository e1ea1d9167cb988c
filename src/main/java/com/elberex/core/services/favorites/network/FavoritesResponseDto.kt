package com.elberex.core.services.favorites.network

/**
 * The server's favorites: {"favorites": [...]}.
 */
class FavoritesResponseDto(
    val favorites: List<FavoriteDto>? = null
)

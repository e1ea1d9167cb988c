package com.elberex.core.services.favorites.network

import com.elberex.core.services.favorites.database.FavoriteKey

/**
 * The favorites the server took.
 */
class FavoritesNetworkModel(val favorites: List<FavoriteKey>)

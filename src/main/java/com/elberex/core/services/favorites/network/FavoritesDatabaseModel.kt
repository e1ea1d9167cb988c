package com.elberex.core.services.favorites.network

import com.elberex.core.services.favorites.database.FavoriteOfflineBean

/**
 * The favorites changed on the device.
 */
class FavoritesDatabaseModel(val favorites: List<FavoriteOfflineBean>)

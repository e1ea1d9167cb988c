package com.elberex.core.services.favorites

import com.elberex.core.app.BaseApp
import com.elberex.core.services.CodeException
import com.elberex.core.services.favorites.database.FavoriteBean
import com.elberex.core.services.favorites.database.FavoriteKey
import com.elberex.core.services.favorites.database.FavoriteOfflineBean
import com.elberex.core.services.favorites.database.FavoritesCompoundProvider
import com.elberex.core.services.favorites.database.FavoritesOfflineProvider
import com.elberex.core.services.favorites.database.FavoritesProvider
import com.elberex.core.services.favorites.network.FavoritesApiService
import com.elberex.core.services.favorites.network.FavoritesSendRepository
import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Singleton

/**
 * The user's favorites across the modules, offline first: a change is stored on the device at
 * once and sent to the server when it can be; the server's list is fetched into the device.
 */
@Singleton
class FavoritesService {

    private val assembly
        get() = BaseApp.getApplication().assembly

    private val compoundProvider: FavoritesCompoundProvider by lazy {
        assembly.getInstance(FavoritesCompoundProvider::class.java)
    }

    private val apiService: FavoritesApiService by lazy {
        assembly.getInstance(FavoritesApiService::class.java)
    }

    private val favoritesProvider: FavoritesProvider by lazy {
        assembly.getInstance(FavoritesProvider::class.java)
    }

    private val offlineProvider: FavoritesOfflineProvider by lazy {
        assembly.getInstance(FavoritesOfflineProvider::class.java)
    }

    private val store: KeyValueStore by lazy {
        assembly.getInstance(KeyValueStore::class.java)
    }

    /**
     * Whether the user has opened the favorites screen at least once (kept on the device).
     */
    var openFavoritesScreen: Boolean
        get() = store.getBoolean(OPENED_FAVORITES_SCREEN)
        set(value) = store.setBoolean(OPENED_FAVORITES_SCREEN, value)

    fun wasOpenedFavoritesScreen(): Boolean = openFavoritesScreen

    /**
     * Stores the change on the device, then tries to send the changes to the server; a failed
     * send leaves them for the next time.
     */
    suspend fun updateFavorite(bean: FavoriteOfflineBean) {
        compoundProvider.addObject(bean)
        sendChanges()
    }

    /**
     * Sends the changes stored on the device; true when they were all taken.
     */
    suspend fun sendChanges(): Boolean = try {
        if (compoundProvider.hasStatistic()) {
            val changes = offlineProvider.getList()
            FavoritesSendRepository().send()
            // The server has them now: the device's copy of the server's list follows.
            changes.forEach { change ->
                if (change.isFavorite) favoritesProvider.addObject(copyOf(change))
                else favoritesProvider.deleteById(change.id)
            }
        }
        true
    } catch (e: Exception) {
        false
    }

    private fun copyOf(change: FavoriteOfflineBean) = FavoriteBean().apply {
        id = change.id
        name = change.name
        order = change.order
        image = change.image
        categoryId = change.categoryId
        categoryName = change.categoryName
        levelId = change.levelId
        levelName = change.levelName
        subcategoryId = change.subcategoryId
        subcategoryName = change.subcategoryName
        startDate = change.startDate
        type = change.type
        video = change.video
        price = change.price
        chiefEmail = change.chiefEmail
        chiefName = change.chiefName
        setDirectSubordinate(change.isDirectSubordinate())
    }

    /**
     * Sends the device's changes, then loads the server's favorites into the device and returns
     * them.
     */
    suspend fun fetch(type: String? = null): List<FavoriteBean> {
        sendChanges()
        val response = apiService.getFavorites(type)
        response.error?.let { throw CodeException(it.code, it.message) }
        val favorites = response.success?.favorites.orEmpty().map { FavoriteBean(it) }
        compoundProvider.setItems(type, favorites)
        return favorites
    }

    /**
     * The favorites as the device knows them (server's list with the device's changes), by
     * order; at most limit of them when given.
     */
    fun getFavorites(limit: Int? = null): List<FavoriteBean> =
        compoundProvider.getFavorites(limit = limit ?: NO_LIMIT)

    fun isFavorite(id: Int, type: String): Boolean = compoundProvider.isFavorite(FavoriteKey(type, id))

    /**
     * Adds favorites the server reported with a module's data.
     */
    fun addList(list: List<FavoriteBean>) {
        compoundProvider.addList(list)
    }

    companion object {
        private const val OPENED_FAVORITES_SCREEN = "favorites_screen_opened"
        private const val NO_LIMIT = -1
    }
}

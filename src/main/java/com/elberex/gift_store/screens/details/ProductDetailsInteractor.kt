/*
 * Loads a product's details from the gift-store API and records favorite changes for the details
 * screen. Reads go through the injected GiftStoreApiService. Favorite updates go through a
 * FavoritesService taken from the application assembly when the interactor is created.
 */
package com.elberex.gift_store.screens.details

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.shopProductFavorite
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.ProductDetailsResponseDto
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import javax.inject.Inject

internal class ProductDetailsInteractor @Inject constructor(
    private val service: GiftStoreApiService,
    networkStateProvider: NetworkStateProvider?
) 
    : GiftCommonInteractor(service, networkStateProvider) {

    /**
     * Resolved from the application's assembly at construction instead of being injected through
     * the constructor.
     */
    private val favoritesService = BaseApp.getApplication().assembly
        .getInstance(FavoritesService::class.java)

    suspend fun getGiftDetails(id: Int): ProductDetailsResponseDto {
        return service.loadProduct(id)
    }

    suspend fun setIsFavorite(
        id: Int,
        name: String?,
        image: Image?,
        price: Long,
        value: Boolean
    ) {
        // A null name is stored as an empty string, and value says whether the product becomes a
        // favorite or stops being one.
        favoritesService.updateFavorite(shopProductFavorite(id, name ?: "", image, price, value))
    }
}

/*
 * Adds product paging to the shared gift-store interactor. It passes the sort type, page and limit
 * straight to the API service and returns its Single unchanged.
 */
package com.elberex.gift_store.screens.main

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.ProductsResponseDto
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import io.reactivex.Single
import javax.inject.Inject

class GiftsInteractor @Inject constructor(
    private val apiService: GiftStoreApiService,
    networkStateProvider: NetworkStateProvider
) : GiftCommonInteractor(apiService, networkStateProvider) {

    /**
     * No mapping or network check is applied here; apiService is a property so this subclass can
     * call it directly.
     */
    fun loadProducts(
        sortType: String,
        page: Int,
        limit: Int
    ): Single<ProductsResponseDto> = apiService.loadProducts(sortType, page, limit)

}

package com.elberex.gift_store.screens.common

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single

/** What every store screen asks: the connection, the server's cart, adding to it. */
open class GiftCommonInteractor(
    private val service: GiftStoreApiService,
    private val networkStateProvider: NetworkStateProvider?
) : Interactor() {

    fun isOnline(): Boolean = networkStateProvider?.isConnected == true

    fun getCart(): Single<List<ProductDto>> = service.getCart().map { it.products }

    /** Answers the cart's products after the add. */
    fun addToCart(id: Int, amount: Int): Single<List<ProductDto>> = service.addProduct(id, amount)
}

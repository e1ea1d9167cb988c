package com.elberex.gift_store.data.dtos

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

/** The log of a store error answer (the code and message are in the envelope's error). */
class Error

/** A product of the store's list or of the cart (amount: how many are in the cart). */
class ProductDto {
    var id: Int = 0
    var name: String? = null
    var image: Image? = null
    var price: Long = 0
    var amount: Int = 0
    @SerializedName("is_hit")
    var isHit: Int = 0
    @SerializedName("available_till")
    var availableTill: Long = 0
}

class ProductDetailsDto {
    var id: Int = 0
    var name: String = ""
    var images: List<Image> = emptyList()
    var description: String = ""
    var sku: String? = null
    var price: Long = 0
    @SerializedName("is_favorite")
    var isFavorite: Int = 0
    @SerializedName("is_hit")
    var isHit: Int = 0
    @SerializedName("is_unlimited")
    var isUnlimited: Boolean = false
    @SerializedName("available_count")
    var availableCount: Long = 0
    @SerializedName("available_till")
    var availableTill: Long = 0
}

/** The user's side of the store: their points and how many of their orders changed. */
class StoreData {
    @SerializedName("user_points")
    var userPoints: Long = 0
    @SerializedName("new_count")
    var newCount: Int = 0
}

class PageMeta {
    @SerializedName("page_count")
    var pageCount: Int = 1
}

class ProductsResponseDto {
    var meta: PageMeta = PageMeta()
    var products: List<ProductDto> = emptyList()
    var data: StoreData = StoreData()
}

class ProductDetailsResponseDto {
    var data: StoreData = StoreData()
    var product: ProductDetailsDto? = null
}

class CartProductsResponse {
    var products: List<ProductDto> = emptyList()
}

class ProductsResponse : BaseElberexBean<ProductsResponseDto, Error>()

class ProductDetailResponse : BaseElberexBean<ProductDetailsResponseDto, Error>()

/** Answers of the order and conditions calls, which no screen of the app reads yet. */
class CommonOrderResponse

class OrdersResponse

class ConditionResponse

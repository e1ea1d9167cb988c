/*
 * Exposes the gift shop's product, cart and order endpoints as Rx Singles, plus one suspend call
 * for product details. Each public method calls the Retrofit interface and unwraps the response
 * envelope into its payload. Failures are handled in three ways: product listing and details go
 * through ErrorChecker, cart and order calls throw ProductException, and getOrder throws
 * CodeException. getServiceClass tells the base class which interface backs retrofitService.
 */
package com.elberex.gift_store.data

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.ErrorChecker
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.gift_store.data.dtos.CartProductsResponse
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.gift_store.data.dtos.ConditionResponse
import com.elberex.gift_store.data.dtos.Error
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.gift_store.data.dtos.ProductDetailResponse
import com.elberex.gift_store.data.dtos.ProductDetailsResponseDto
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.data.dtos.ProductsResponse
import com.elberex.gift_store.data.dtos.ProductsResponseDto
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@Singleton
class GiftStoreApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus,
) : RetrofitInteractorService<GiftStoreApiService.GiftStoreApi>(baseUrl, okClient, eventBus) {

    /**
     * Paths are relative to the injected baseUrl. Cart and order calls return a BaseElberexBean
     * holding either a success payload or an Error; getOrder declares its error type as Any.
     */
    interface GiftStoreApi {
        @GET("shop/products")
        fun getProducts(
            @Query("sort") sortType: String,
            @Query("page") page: Int,
            @Query("per_page") limit: Int,
        ): Single<ProductsResponse>

        @GET("shop/products/{id}")
        suspend fun getProductDetails(@Path("id") id: Int): ProductDetailResponse

        @GET("shop/conditions")
        fun getConditions(): Single<ConditionResponse>

        @GET("shop/cart")
        fun getCart(): Single<BaseElberexBean<CartProductsResponse, Error>>

        /**
         * The JSON body carries the quantity and is built by addProduct; editProduct sends the
         * same shape.
         */
        @POST("shop/cart/product/{id}/add")
        fun addProduct(
            @Path("id") productId: Int,
            @Body body: JsonObject,
        ): Single<BaseElberexBean<CartProductsResponse, Error>>

        @POST("shop/cart/product/{id}/edit")
        fun editProduct(
            @Path("id") productId: Int,
            @Body body: JsonObject,
        ): Single<BaseElberexBean<CartProductsResponse, Error>>

        @POST("shop/cart/product/{id}/delete")
        fun deleteProduct(@Path("id") productId: Int): Single<BaseElberexBean<CartProductsResponse, Error>>

        @POST("shop/order/create")
        fun createOrder(): Single<BaseElberexBean<CommonOrderResponse, Error>>

        @GET("shop/orders")
        fun getListOrders(
            @Query("page") page: Int,
            @Query("per_page") limit: Int,
        ): Single<BaseElberexBean<OrdersResponse, Error>>

        /**
         * The payload is a bare Int rather than an order object; setNotReceived returns the same
         * shape.
         */
        @POST("shop/order/{order_id}/reject")
        fun cancelOrder(
            @Path("order_id") orderId: Int,
        ): Single<BaseElberexBean<Int, Error>>

        @GET("shop/order/{order_id}/view")
        fun getOrder(
            @Path("order_id") orderId: Int,
        ): Single<BaseElberexBean<CommonOrderResponse, Any>>

        @POST("shop/order/{id}/set-not-received")
        fun setNotReceived(
            @Path("id") orderId: Int,
        ): Single<BaseElberexBean<Int, Error>>
    }

    /**
     * Shares the injected eventBus with the base class, so errors checked here are reported on the
     * same bus.
     */
    private val errorChecker = ErrorChecker(eventBus)

    override fun getServiceClass(): Class<GiftStoreApi> = GiftStoreApi::class.java

    fun loadProducts(sortType: String, page: Int, limit: Int): Single<ProductsResponseDto> =
        retrofitService.getProducts(sortType, page, limit)
            .map {
                // If checkError returns without throwing, the map still emits it.success.
                if (it.isError()) errorChecker.checkError(it)
                it.success
            }

    suspend fun loadProduct(id: Int): ProductDetailsResponseDto =
        retrofitService.getProductDetails(id).apply {
            // The cast is unchecked, so it throws if success holds any other type or is null; a
            // thrown error reaches the coroutine caller.
            if (isError()) errorChecker.checkError(this)
        }.success as ProductDetailsResponseDto

    /**
     * Passed through as is, with no error check on the response.
     */
    fun getConditions(): Single<ConditionResponse> =
        retrofitService.getConditions()

    /**
     * An exception thrown inside map reaches subscribers as onError rather than as a value; every
     * cart and order method except getOrder follows this pattern.
     */
    fun getCart(): Single<CartProductsResponse> =
        retrofitService.getCart().map { if (it.isError()) throw ProductException(it.error) else it.success }

    /**
     * For example, amount 3 sends {"amount":3}; only the product list is returned, and the rest of
     * the cart response is dropped.
     */
    fun addProduct(productId: Int, amount: Int): Single<List<ProductDto>> =
        retrofitService.addProduct(productId, JsonObject().apply { addProperty("amount", amount) })
            .map { if (it.isError()) throw ProductException(it.error) else it.success.products }

    fun editProduct(productId: Int, amount: Int): Single<List<ProductDto>> =
        retrofitService.editProduct(productId, JsonObject().apply { addProperty("amount", amount) })
            .map { if (it.isError()) throw ProductException(it.error) else it.success.products }

    /**
     * Deletion takes no body; the server returns the remaining cart products.
     */
    fun deleteProduct(productId: Int): Single<List<ProductDto>> =
        retrofitService.deleteProduct(productId).map { if (it.isError()) throw ProductException(it.error) else it.success.products }

    /**
     * The order is created from the server-side cart, so no products are passed.
     */
    fun createOrder(): Single<CommonOrderResponse> =
        retrofitService.createOrder().map { if (it.isError()) throw ProductException(it.error) else it.success }

    fun getListOrders(page: Int, limit: Int): Single<OrdersResponse> =
        retrofitService.getListOrders(page, limit).map { if (it.isError()) throw ProductException(it.error) else it.success }

    fun cancelOrder(orderId: Int): Single<Int> =
        retrofitService.cancelOrder(orderId).map { if (it.isError()) throw ProductException(it.error) else it.success }

    /**
     * Checks error for null instead of calling isError, and throws only the error's code.
     */
    fun getOrder(orderId: Int): Single<CommonOrderResponse> =
        retrofitService.getOrder(orderId).map { if (it.error != null) throw CodeException(it.error.code) else it.success }

    fun setNotReceived(orderId: Int): Single<Int> =
        retrofitService.setNotReceived(orderId).map { if (it.isError()) throw ProductException(it.error) else it.success }

    companion object {
        /**
         * These values are meant for loadProducts' sortType and are sent as the "sort" query
         * parameter.
         */
        const val SORT_DEFAULT = "default"
        const val SORT_NEW = "new"
        const val SORT_OLD = "old"
        const val SORT_CHEAP = "cheap"
        const val SORT_EXPENSIVE = "expensive"
    }
}

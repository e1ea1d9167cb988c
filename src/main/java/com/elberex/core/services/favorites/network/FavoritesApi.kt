package com.elberex.core.services.favorites.network

import com.elberex.core.data.api.BaseElberexBean
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The server calls of the favorites.
 */
interface FavoritesApi {

    /** The user's favorites, all or of one type. */
    @GET("favorites")
    suspend fun getFavorites(@Query("type") type: String?): BaseElberexBean<FavoritesResponseDto, Any>

    /** Marks or unmarks favorites of one type: {"type", "items": [{"id", "is_favorite": 0|1}]}. */
    @POST("favorites")
    suspend fun updateFavorites(@Body body: JsonObject): BaseElberexBean<Any, Any>
}

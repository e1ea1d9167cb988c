/*
 * Calls the favorites endpoints of FavoritesApi through a Retrofit service built from the app
 * assembly's base URL, OkHttpClient and event bus. getFavorites fetches the list, optionally
 * narrowed to one known entity type, and updateFavorites posts favorite flags for many ids of one
 * type as a JSON body.
 */
package com.elberex.core.services.favorites.network

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.toInt
import com.elberex.core.utils.json
import okhttp3.OkHttpClient

class FavoritesApiService : RetrofitInteractorService<FavoritesApi>(BaseApp.getApplication().assembly.getNamedInstance(String::class.java, BaseUrl::class.java), BaseApp.getApplication().assembly.getInstance(OkHttpClient::class.java), BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)) {

    override fun getServiceClass(): Class<FavoritesApi> {
        return FavoritesApi::class.java
    }

    suspend fun getFavorites(
            type: String?
    ): BaseElberexBean<FavoritesResponseDto, Any> {
        // The when passes a known type constant through unchanged and turns any other string into
        // null, so an unrecognised type is requested exactly like no type at all.
        return getRetrofitService().getFavorites(
                when (type){
                    FavoriteDto.TYPE_COMPETENCY -> FavoriteDto.TYPE_COMPETENCY
                    FavoriteDto.TYPE_EVENT -> FavoriteDto.TYPE_EVENT
                    FavoriteDto.TYPE_LEARNING_PROGRAM -> FavoriteDto.TYPE_LEARNING_PROGRAM
                    FavoriteDto.TYPE_INFO_CATEGORY -> FavoriteDto.TYPE_INFO_CATEGORY
                    FavoriteDto.TYPE_TEAM -> FavoriteDto.TYPE_TEAM
                    FavoriteDto.TYPE_INTERVIEW -> FavoriteDto.TYPE_INTERVIEW
                    FavoriteDto.TYPE_TEST -> FavoriteDto.TYPE_TEST
                    FavoriteDto.TYPE_TASK -> FavoriteDto.TYPE_TASK
                    FavoriteDto.TYPE_DISCOVER -> FavoriteDto.TYPE_DISCOVER
                    FavoriteDto.TYPE_INFO_MATERIAL -> FavoriteDto.TYPE_INFO_MATERIAL
                    FavoriteDto.TYPE_SHOP_PRODUCT -> FavoriteDto.TYPE_SHOP_PRODUCT
                    null -> null
                    else -> null
                }
        )
    }

    suspend fun updateFavorites(
            type: String,
            isFavoriteById: Map<Int, Boolean>
    ){
        // The body is an object with the type and an items array holding one object per map entry,
        // its flag converted by toInt; for example {5: true, 9: false} gives two items, for ids 5
        // and 9.
        getRetrofitService().updateFavorites(
                json {
                    "type" to type
                    "items" to isFavoriteById.map {
                        json {
                            "id" to it.key
                            "is_favorite" to it.value.toInt()
                        }
                    }
                }
        )
    }
}

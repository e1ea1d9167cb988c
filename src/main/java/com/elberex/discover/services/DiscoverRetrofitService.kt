/*
 * Wraps the library's Retrofit endpoints as suspend calls. Each public method runs one request and
 * passes the answer through checked, which throws a CodeException when the server's envelope
 * carries an error. Otherwise checked hands the envelope back. Videos are read in full or one at a
 * time, views are posted as an id array, and a like returns the server's new like count.
 */
package com.elberex.discover.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.toInt
import com.elberex.discover.data.dto.get.DiscoversDTO
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The server calls of the video library; a server error is thrown as a CodeException.
 */
@Singleton
class DiscoverRetrofitService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<DiscoverRetrofitService.DiscoverApi>(baseUrl, okClient, eventBus) {

    /**
     * Paths are relative to the injected base URL.
     */
    interface DiscoverApi {
        @GET("discovers")
        suspend fun getDiscovers(): BaseElberexBean<DiscoversDTO, Any>

        @GET("discovers/{id}")
        suspend fun getDiscover(@Path("id") id: Int): BaseElberexBean<DiscoversDTO, Any>

        @POST("discovers/views")
        suspend fun sendViews(@Body body: JsonObject): BaseElberexBean<Any, Any>

        /** Answers the video's likes count. */
        @POST("discovers/like")
        suspend fun sendLike(@Body body: JsonObject): BaseElberexBean<Int, Any>
    }

    override fun getServiceClass(): Class<DiscoverApi> = DiscoverApi::class.java

    suspend fun getDiscovers() = checked(retrofitService.getDiscovers())

    suspend fun getDiscover(id: Int) = checked(retrofitService.getDiscover(id))

    suspend fun sendViews(ids: List<Int>) {
        // The body is {"ids":[...]}; for example, ids 3 and 7 send {"ids":[3,7]}. An empty list
        // still sends a request, with an empty array.
        checked(retrofitService.sendViews(JsonObject().apply { add("ids", JsonArray().apply { ids.forEach { add(it) } }) }))
    }

    /**
     * liked goes out as 1 or 0. The envelope's success value is the new like count, which
     * LikeAction stores on the bean.
     */
    suspend fun sendLike(id: Int, liked: Boolean): Int = checked(retrofitService.sendLike(JsonObject().apply {
        addProperty("id", id)
        addProperty("liked", liked.toInt())
    })).success

    /**
     * The error is checked before anything reads the payload, so callers never receive an envelope
     * that carries an error.
     */
    private fun <S> checked(bean: BaseElberexBean<S, Any>): BaseElberexBean<S, Any> {
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean
    }
}

/*
 * Calls the events server through Retrofit suspend functions and unwraps the response envelope.
 * Each public method passes the envelope through checked, which throws CodeException when the
 * server sent an error. It then returns the success part: the event list (empty if absent), the
 * updated event, or nothing when clearing the new mark.
 */
package com.elberex.events.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The server calls of the events module; a server error is thrown as a CodeException.
 */
@Singleton
class EventsApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<EventsApiService.EventsApi>(baseUrl, okClient, eventBus) {

    interface EventsApi {
        /** scope: my_events, plans or all; filters: the ids of EventsProvider.getList, comma-separated. */
        @GET("events")
        suspend fun getEvents(@Query("scope") scope: String, @Query("filters") filters: String?): BaseElberexBean<List<EventDto>, Any>

        /** Signs the user up for the event; answers the event as it is now. */
        @POST("events/{id}/participate")
        suspend fun participate(@Path("id") id: Int): BaseElberexBean<EventDto, Any>

        @POST("is_new/events")
        suspend fun clearIsNew(@Body body: JsonObject): BaseElberexBean<Any, Any>
    }

    override fun getServiceClass(): Class<EventsApi> = EventsApi::class.java

    /**
     * The filter ids go as one comma-separated query, so [3, 7] becomes "3,7"; a null list leaves
     * the query out of the request.
     */
    suspend fun getEvents(scope: String, filters: List<Int>?): List<EventDto> =
        checked(retrofitService.getEvents(scope, filters?.joinToString(","))).success ?: emptyList()

    /**
     * Returns the envelope's event as it is, without the empty fallback that getEvents uses.
     */
    suspend fun participate(id: Int): EventDto = checked(retrofitService.participate(id)).success

    suspend fun clearIsNew(id: Int) {
        // Clears one event per call: the body is {"ids": [id]}.
        checked(retrofitService.clearIsNew(JsonObject().apply { add("ids", JsonArray().apply { add(id) }) }))
    }

    /**
     * An error part takes precedence over any success part; with no error the same bean is
     * returned unchanged.
     */
    private fun <S> checked(bean: BaseElberexBean<S, Any>): BaseElberexBean<S, Any> {
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean
    }
}

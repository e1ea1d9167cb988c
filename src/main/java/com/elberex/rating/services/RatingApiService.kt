/*
 * Declares the rating data and a singleton Retrofit service that fetches it. getRating unwraps the
 * server envelope. An error in the envelope becomes a CodeException with the error's code and
 * message, which fails the Single. Otherwise the success payload is emitted.
 */
package com.elberex.rating.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.GET

/** The rating: its places and conditions, and the user's own place and points (null: not rated). */
class RatingDto(val conditions: String?, val userId: Int, val place: Int?, val points: Int?, val users: List<RatingUser>?)

/**
 * One row of the rating: a user's id, name, place and points.
 */
class RatingUser(val userId: Int, val name: String, val place: Int, val points: Int)

@Singleton
class RatingApiService @Inject constructor(@BaseUrl baseUrl: String, okClient: OkHttpClient, eventBus: AppEventBus) :
    RetrofitInteractorService<RatingApiService.RatingApi>(baseUrl, okClient, eventBus) {

    interface RatingApi {
        @GET("rating")
        fun getRating(): Single<BaseElberexBean<RatingDto, Any>>
    }

    override fun getServiceClass(): Class<RatingApi> = RatingApi::class.java

    /**
     * The error is checked first, so an envelope with an error never emits a payload.
     */
    fun getRating(): Single<RatingDto> = retrofitService.getRating().map { bean ->
        bean.error?.let { throw CodeException(it.code, it.message) }
        bean.success
    }
}

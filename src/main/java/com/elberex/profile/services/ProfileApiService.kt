/*
 * Reaches the profile endpoints through a Retrofit service. Its base URL, HTTP client and event
 * bus are taken from the application's assembly when the object is built. The profile with its
 * widgets comes from a suspending call, while a like goes out as an RxJava Single. Both return the
 * server's envelope unchanged, and widgets in it are parsed with the Gson set up in getGson.
 */
package com.elberex.profile.services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ProfileWidgets
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.core.view.results_widget.LikeDto
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetDeserializer
import com.google.gson.Gson
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The profile's server calls: the profile with its widgets, and the like of a video. */
class ProfileApiService : RetrofitInteractorService<ProfileApiService.ProfileApi>(
    BaseApp.getApplication().assembly.getNamedInstance(String::class.java, BaseUrl::class.java),
    BaseApp.getApplication().assembly.getInstance(OkHttpClient::class.java),
    BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
) {
    interface ProfileApi {
        @GET("profile/widgets")
        suspend fun getProfile(): BaseElberexBean<ProfileWidgets, Any>

        @POST("discovers/like")
        fun sendLike(@Body like: LikeDto): Single<BaseElberexBean<Int, Any>>
    }

    override fun getServiceClass() = ProfileApi::class.java

    /**
     * Starts from the base Gson and registers WidgetDeserializer for Widget, so every Widget in
     * the profile response is built by that deserializer rather than by Gson's default reflection.
     */
    override fun getGson(): Gson = super.getGson().newBuilder().registerTypeAdapter(Widget::class.java, WidgetDeserializer).create()

    suspend fun getProfile(): BaseElberexBean<ProfileWidgets, Any> = getRetrofitService().getProfile()

    fun sendLike(like: LikeDto): Single<BaseElberexBean<Int, Any>> = getRetrofitService().sendLike(like)
}

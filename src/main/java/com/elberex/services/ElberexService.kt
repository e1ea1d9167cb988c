package com.elberex.services

import android.util.Log

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.JsonObject

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.http.Body
import retrofit2.http.POST

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app-wide server calls: the device's push token (POST profile/push-token with
 * {"token", "platform"}) and the user's last activity (POST profile/last-active). Both are sent in
 * the background; a failure is only logged, the next start sends them again.
 */
@Singleton
class ElberexService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<ElberexService.ElberexApi>(baseUrl, okHttpClient, eventBus), ElberexApiService {

    interface ElberexApi {
        @POST("profile/push-token")
        fun sendToken(@Body body: JsonObject): Single<BaseElberexBean<Any, Any>>

        @POST("profile/last-active")
        fun sendLastActive(): Single<BaseElberexBean<Any, Any>>
    }

    override fun getServiceClass(): Class<ElberexApi> = ElberexApi::class.java

    /**
     * A missing token (push not set up yet) is not sent.
     */
    override fun sendToken(token: String?) {
        if (token.isNullOrEmpty()) {
            return
        }
        val body = JsonObject().apply {
            addProperty("token", token)
            addProperty("platform", PLATFORM)
        }
        send("push token") { retrofitService.sendToken(body) }
    }

    override fun sendLastActive() {
        send("last activity") { retrofitService.sendLastActive() }
    }

    private fun send(what: String, call: () -> Single<BaseElberexBean<Any, Any>>) {
        Single.defer(call)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { bean -> bean.error?.let { Log.w(TAG, "The server refused the $what: ${it.code} ${it.message}") } },
                { throwable -> Log.w(TAG, "The $what could not be sent", throwable) }
            )
    }

    private companion object {
        const val TAG = "ElberexService"
        const val PLATFORM = "android"
    }
}

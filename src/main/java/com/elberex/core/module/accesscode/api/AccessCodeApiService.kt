package com.elberex.core.module.accesscode.api

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.JsonObject
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends the access code the server asks for after sign-in.
 */
@Singleton
class AccessCodeApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<AccessCodeApiService.AccessCodeApi>(baseUrl, okClient, eventBus) {

    interface AccessCodeApi {
        @POST("auth/access-code")
        fun sendAccessCode(@Body body: JsonObject): Single<BaseElberexBean<Int, AccessLogError>>
    }

    override fun getServiceClass(): Class<AccessCodeApi> = AccessCodeApi::class.java

    /**
     * Sends {"code": code}. A wrong code comes back as error 4010 (attempts left) or 4011 (the
     * code is blocked for expires_in seconds).
     */
    fun sendAccessCode(code: String): Single<BaseElberexBean<Int, AccessLogError>> =
        retrofitService.sendAccessCode(JsonObject().apply { addProperty("code", code) })
}

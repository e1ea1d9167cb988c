package com.elberex.core.services.auth

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Renews the session of the signed-in user with the refresh token: POST auth/refresh with
 * {"refresh_token"} answers {"success": {"access_token", "refresh_token"}}. It runs on its own
 * HTTP client, since the app's client calls it from its authenticator.
 */
@Singleton
class AuthInteractor @Inject constructor(
    @BaseUrl baseUrl: String,
    gson: Gson,
    private val storage: AuthStorage
) {

    interface RefreshApi {
        @POST("auth/refresh")
        fun refresh(@Body body: JsonObject): Call<BaseElberexBean<TokensDto, Any>>
    }

    private val api: RefreshApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
        .create(RefreshApi::class.java)

    /**
     * Asks the server for new tokens and stores them. Returns the new access token, or null when
     * there is no refresh token or the server refused it (the session is over).
     */
    @Synchronized
    fun refreshToken(): String? {
        val refreshToken = storage.getRefreshToken()
        if (refreshToken.isNullOrEmpty()) {
            return null
        }
        val response = try {
            api.refresh(JsonObject().apply { addProperty("refresh_token", refreshToken) }).execute()
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        val tokens = response.body()?.takeIf { !it.isError }?.success ?: return null
        val accessToken = tokens.accessToken?.takeIf { it.isNotEmpty() } ?: return null
        storage.setAccessToken(accessToken)
        tokens.refreshToken?.takeIf { it.isNotEmpty() }?.let { storage.setRefreshToken(it) }
        return accessToken
    }
}

package com.elberex.authorization.services

import com.elberex.authorization.beans.AuthUriDto
import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.Gson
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
 * The server calls of the sign-in: login and password, OAuth2, and the check for a newer version
 * of the app.
 */
@Singleton
class AuthRetrofitInteractorService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<AuthRetrofitInteractorService.AuthApi>(baseUrl, okClient, eventBus) {

    interface AuthApi {
        @POST("auth/login")
        suspend fun loginPassword(@Body body: JsonObject): LoginRequestBean

        @POST("auth/oauth2")
        suspend fun oAuth2(@Body body: JsonObject): LoginRequestBean

        @GET("auth/oauth2/{profile_id}/uri")
        suspend fun getOAuthUri(
            @Path("profile_id") profileId: Int,
            @Query("redirect_uri") uri: String?
        ): BaseElberexBean<AuthUriDto, Any>

        @GET("application/update")
        suspend fun checkUpdate(
            @Query("platform") platform: String,
            @Query("version") version: String
        ): BaseElberexBean<UpdateApkBean, Any>
    }

    private val gson = Gson()

    override fun getServiceClass(): Class<AuthApi> = AuthApi::class.java

    /**
     * Sends {"login", "password", "company_id"}. A wrong password comes back as the bean's error,
     * not as an exception.
     */
    suspend fun loginPassword(login: String?, password: String?, companyId: Int): LoginRequestBean =
        retrofitService.loginPassword(JsonObject().apply {
            addProperty("login", login)
            addProperty("password", password)
            addProperty("company_id", companyId)
        })

    /**
     * Sends the OAuth2 provider's answer as it came (code, state, connection id…).
     */
    suspend fun oAuth2(map: Map<String, Any?>?): LoginRequestBean =
        retrofitService.oAuth2(gson.toJsonTree(map ?: emptyMap<String, Any?>()).asJsonObject)

    /**
     * The provider page of the configured sign-in entry profileId; uri is where the provider
     * sends the user back. A server error becomes a CodeException.
     */
    suspend fun getOAuthUri(profileId: Int, uri: String?): AuthUriDto {
        val response = retrofitService.getOAuthUri(profileId, uri)
        response.error?.let { throw CodeException(it.code, it.message) }
        return response.success ?: throw CodeException(0, "Empty answer")
    }

    /**
     * A newer version than version, as success; no newer version gives an empty success.
     */
    suspend fun checkUpdate(version: String): BaseElberexBean<UpdateApkBean, Any> =
        retrofitService.checkUpdate(PLATFORM, version)

    companion object {
        const val PLATFORM = "android"
    }
}

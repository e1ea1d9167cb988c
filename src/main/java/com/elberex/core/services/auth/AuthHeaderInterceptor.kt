package com.elberex.core.services.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs every request to the server with the access token of the session, when there is one:
 * "Authorization: Bearer <token>".
 */
class AuthHeaderInterceptor(private val storage: AuthStorage) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = storage.getAccessToken()
        if (token.isNullOrEmpty() || request.header(ElberexAuthenticator.HEADER) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header(ElberexAuthenticator.HEADER, ElberexAuthenticator.BEARER + token)
                .build()
        )
    }
}

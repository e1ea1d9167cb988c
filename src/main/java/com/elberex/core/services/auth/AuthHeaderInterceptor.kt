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
            return sessionRefused(chain.proceed(request))
        }
        return sessionRefused(chain.proceed(
            request.newBuilder()
                .header(ElberexAuthenticator.HEADER, ElberexAuthenticator.BEARER + token)
                .build()
        ))
    }

    /**
     * A 401 still standing here (the authenticator could not renew the session) reaches the
     * caller as the server's error answer, {"error": {"code": 3009}}, read like any other.
     */
    private fun sessionRefused(response: Response): Response =
        if (response.code == 401 && response.body?.contentType()?.subtype == "json") {
            response.newBuilder().code(200).message("OK").build()
        } else response
}

package com.elberex.core.services.auth

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers the server's 401: renews the session once through the AuthInteractor and repeats the
 * request with the new access token. When another request has already renewed it, the request
 * is repeated with the stored token. A request that fails again with 401, or a session that
 * cannot be renewed, gets no second try.
 */
class ElberexAuthenticator(
    private val authInteractor: AuthInteractor,
    private val storage: AuthStorage
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) {
            // This request was already repeated once.
            return null
        }
        val sentToken = response.request.header(HEADER)?.removePrefix(BEARER)
        val token = synchronized(this) {
            val stored = storage.getAccessToken()
            if (!stored.isNullOrEmpty() && stored != sentToken) {
                stored
            } else {
                authInteractor.refreshToken()
            }
        } ?: return null
        return response.request.newBuilder()
            .header(HEADER, BEARER + token)
            .build()
    }

    companion object {
        const val HEADER = "Authorization"
        const val BEARER = "Bearer "
    }
}

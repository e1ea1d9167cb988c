package com.elberex.authorization.beans

/**
 * The page of the OAuth2 provider where the user signs in, built by the server for a configured
 * sign-in entry and the address the provider sends the user back to.
 */
data class AuthUriDto(
    val url: String? = null
)

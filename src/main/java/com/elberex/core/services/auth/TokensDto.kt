package com.elberex.core.services.auth

/**
 * A new pair of session tokens: {"access_token", "refresh_token"}.
 */
data class TokensDto(
    val accessToken: String? = null,
    val refreshToken: String? = null
)

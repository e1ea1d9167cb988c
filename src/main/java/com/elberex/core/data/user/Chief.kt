package com.elberex.core.data.user

import java.io.Serializable

/**
 * The manager of a user, as the server sends it with the profile.
 */
data class Chief(
    val id: Int = 0,
    val name: String? = null,
    val email: String? = null
) : Serializable

package com.elberex.core.data

import java.io.Serializable

/**
 * A category of rewards (badges): its id, name and kind (-1 for any).
 */
data class Category(
    val id: Int = 0,
    val name: String? = null,
    val type: Int = -1
) : Serializable

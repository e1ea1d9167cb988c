package com.elberex.authorization.beans

import java.io.Serializable

/**
 * A newer version of the app offered to the user: where to download it, and the picture and text
 * of its "what's new" notice.
 */
data class UpdateApkBean(
    val version: String? = null,
    val url: String? = null,
    val image: String? = null,
    val description: String? = null
) : Serializable

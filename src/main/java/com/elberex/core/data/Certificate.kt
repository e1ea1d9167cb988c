package com.elberex.core.data

import com.elberex.core.data.api.ApiFile
import java.io.Serializable

/**
 * A certificate the user received for a passed material: its title, the date received
 * (seconds), the material it is for and its file.
 */
data class Certificate(
    val id: Int = 0,
    val name: String? = null,
    val materialName: String? = null,
    val receivedDate: Long = 0,
    val file: ApiFile? = null,
    val image: ApiFile? = null
) : Serializable

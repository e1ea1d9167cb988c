package com.elberex.core.data.user

import com.elberex.core.data.api.GroupBean
import java.io.Serializable

/**
 * The groups of the company's structure the user belongs to. Any of them may be unknown.
 */
data class SettingsGroups(
    val region: GroupBean? = null,
    val city: GroupBean? = null,
    val position: GroupBean? = null,
    val team: GroupBean? = null,
    val department: GroupBean? = null,
    val assignment: GroupBean? = null,
    val role: GroupBean? = null
) : Serializable

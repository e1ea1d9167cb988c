package com.elberex.core.data.user

import com.elberex.core.data.api.ApiFile
import java.io.Serializable

/**
 * The signed-in user, as kept by UserStorage.
 */
class User(
    val id: Int,
    val login: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val phone: String?,
    val avatar: ApiFile?,
    settingsGroups: SettingsGroups?,
    val role: Role,
    emailVerified: Boolean,
    allowSkipMaterial: Boolean?,
    val chief: Chief?
) : Serializable {

    /** The user's groups; empty groups when none were given. */
    val groups: SettingsGroups = settingsGroups ?: SettingsGroups()

    val isEmailVerified: Boolean = emailVerified

    /** Whether the user may skip materials of a learning program; false when not given. */
    val allowSkipMaterials: Boolean = allowSkipMaterial ?: false

    enum class Role {
        USER,
        BOSS
    }

    override fun toString(): String = "User(id=$id, login=$login, firstName=$firstName, lastName=$lastName, role=$role)"
}

package com.elberex.core.data.user

/**
 * An account remembered on the device: its login, its password when the user chose to save it,
 * and whether the user signs in with biometrics (null while the user has not been asked).
 */
data class UserAccount(
    val login: String? = null,
    val password: String? = null,
    val savePass: Boolean = false,
    val useBiometricAuth: Boolean? = null
)

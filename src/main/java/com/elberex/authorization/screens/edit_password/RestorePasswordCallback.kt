package com.elberex.authorization.screens.edit_password

/**
 * Told by the password-restore screens when the user has set a new password, so the sign-in
 * screen can fill in the contact and the password.
 */
interface RestorePasswordCallback {
    fun onPasswordRestored(contact: String, password: String)
}

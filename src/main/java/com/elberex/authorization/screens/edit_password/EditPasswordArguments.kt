package com.elberex.authorization.screens.edit_password

import com.elberex.screens.ScreenArguments

/**
 * The new password to confirm for the contact (phone or e-mail), with the code the server sent
 * there.
 */
class EditPasswordArguments(
    val contact: String?,
    val password: String?,
    val code: String?,
    @Transient val callback: RestorePasswordCallback?
) : ScreenArguments

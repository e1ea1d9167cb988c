package com.elberex.authorization.screens.restore.restore_password

import com.elberex.authorization.screens.edit_password.RestorePasswordCallback
import com.elberex.screens.ScreenArguments

/**
 * Whom to tell once the password is restored.
 */
class RestoreArguments(@Transient val callback: RestorePasswordCallback?) : ScreenArguments

package com.elberex.authorization.screens.restore.input_code

import com.elberex.authorization.screens.edit_password.RestorePasswordCallback
import com.elberex.screens.ScreenArguments

/**
 * The contact the restore code went to, and the seconds until a new code may be asked for.
 */
class InputCodeArguments(
    val contact: String?,
    val timeout: Long?,
    @Transient val callback: RestorePasswordCallback?
) : ScreenArguments

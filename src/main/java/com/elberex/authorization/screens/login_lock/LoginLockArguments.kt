package com.elberex.authorization.screens.login_lock

import com.elberex.screens.ScreenArguments

/**
 * The seconds sign-in stays locked after too many wrong attempts.
 */
class LoginLockArguments(val time: Int) : ScreenArguments

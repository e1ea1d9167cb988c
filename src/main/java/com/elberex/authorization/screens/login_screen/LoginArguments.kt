package com.elberex.authorization.screens.login_screen

import com.elberex.screens.ScreenArguments

/**
 * autoLogin: the sign-in screen opens for the last account that signs in with biometrics.
 */
class LoginArguments(val autoLogin: Boolean?) : ScreenArguments

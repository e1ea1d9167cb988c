package com.elberex.authorization.screens.verification.password

import com.elberex.screens.ScreenArguments

/**
 * The step's place in the verification chain; isVerificationWithPassword when the chain comes
 * from the registration.
 */
class PasswordArguments(val index: Int, val length: Int, val isVerificationWithPassword: Boolean) : ScreenArguments

package com.elberex.authorization.screens.verification.code

import com.elberex.screens.ScreenArguments

/**
 * The contact a verification code went to, the token of that verification, and the step's place
 * in the verification chain (index of length, 1-based).
 */
class CodeArguments(
    val contact: String?,
    val verificationToken: String?,
    val index: Int,
    val length: Int
) : ScreenArguments

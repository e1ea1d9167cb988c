package com.elberex.authorization.screens.verification.email_or_phone

import com.elberex.screens.ScreenArguments

/**
 * The step's place in the verification chain, and which contact it asks for: "phone" or "email".
 */
class EmailOrPhoneArguments(val index: Int, val length: Int, val type: String) : ScreenArguments

package com.elberex.core.services

/**
 * An error answer of the server: its code (e.g. 3009 for an invalid token, 4009-4011 for the
 * access code) and its message.
 */
open class CodeException @JvmOverloads constructor(
    val code: Int,
    message: String? = null
) : Exception(message ?: "Server error $code")

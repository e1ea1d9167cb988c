package com.elberex.core

/**
 * The clock of the app in the units the server uses.
 */
object SystemExt {

    /** Now, in seconds since 1970. */
    @JvmStatic
    fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000L
}

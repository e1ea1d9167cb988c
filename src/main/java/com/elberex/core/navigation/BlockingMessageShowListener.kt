package com.elberex.core.navigation

/**
 * Shows the pending blocking message of the server, if there is one.
 */
fun interface BlockingMessageShowListener {
    fun showBlockingMessage()
}

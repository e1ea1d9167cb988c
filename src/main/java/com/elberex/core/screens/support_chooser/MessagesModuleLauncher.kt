package com.elberex.core.screens.support_chooser

/**
 * Opens the support part of the messages module, from whichever module asks.
 */
interface MessagesModuleLauncher {
    fun startSupport()
}

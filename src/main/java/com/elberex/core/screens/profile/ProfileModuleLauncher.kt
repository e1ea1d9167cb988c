package com.elberex.core.screens.profile

/**
 * Opens the profile module from whichever module asks.
 */
interface ProfileModuleLauncher {
    fun startProfile()
}

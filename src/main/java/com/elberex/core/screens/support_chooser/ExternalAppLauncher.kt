package com.elberex.core.screens.support_chooser

/**
 * Opens an app outside this one (mail, phone, messenger) to reach the support.
 */
interface ExternalAppLauncher {

    /**
     * @param subject        what the message is about, where the app takes one
     * @param additionalInfo true to add the app and device details to the message
     */
    fun start(subject: String, additionalInfo: Boolean)
}

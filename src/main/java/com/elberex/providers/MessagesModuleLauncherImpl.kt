package com.elberex.providers

import com.elberex.core.app.BaseApp
import com.elberex.core.module.ModuleNavigation
import com.elberex.core.providers.IntercomActionsProvider
import com.elberex.core.screens.support_chooser.MessagesModuleLauncher

/**
 * Opens the support contacts of the messages module; without a messages module, the support chat
 * opens instead.
 */
object MessagesModuleLauncherImpl : MessagesModuleLauncher {

    private const val MESSAGES_MODULE_TYPE = "messages"
    private const val SUPPORT_PATH = "contacts"

    override fun startSupport() {
        val assembly = BaseApp.getApplication().assembly
        if (!assembly.getInstance(ModuleNavigation::class.java).openModule(MESSAGES_MODULE_TYPE, SUPPORT_PATH)) {
            assembly.getInstance(IntercomActionsProvider::class.java).startIntercomChat()
        }
    }
}

/*
 * After authentication, opens the main module unless the core activity is already visible.
 * Otherwise it roots MainModule with the auth module's arguments. It then announces the login both
 * as the "com.elberex.login" broadcast and as a CoreEvents.Login app event, and starts the
 * reminder service.
 */
package com.elberex.modules.auth

import android.content.Intent

import com.elberex.ElberexApp
import com.elberex.authorization.AuthAndroidRouter
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.CoreEvents
import com.elberex.modules.MainModule
import com.elberex.modules.ModuleManager
import com.elberex.reminder.ReminderService
import com.elberex.router.Router
import com.elberex.screens.Screen

import javax.inject.Inject

class ElberexAuthRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>,
                                          @IsTablet isTablet: Boolean) :
        AuthAndroidRouter(router, isTablet) {

    override fun startMainModule() {
        // Skipping when the main screen is visible avoids re-rooting the module stack and firing
        // the login events twice.
        if ((BaseApp.getApplication() as ElberexApp).isCoreActivityVisible) {
            // Основной экран уже открыт, ничего не делаем
        } else {
            BaseApp.getApplication().assembly.getInstance(ModuleManager::class.java).rootModule(MainModule.MODULE_ID, module.arguments)
            BaseApp.getApplication().sendBroadcast(Intent("com.elberex.login"))
            BaseApp.getApplication().appEventBus.fireEvent(CoreEvents.Login())

            // startService throws IllegalStateException when Android forbids starting a service
            // from the background; catching it keeps login from failing.
            try {
                BaseApp.getApplication().startService(Intent(BaseApp.getApplication(), ReminderService::class.java))
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
    }
}

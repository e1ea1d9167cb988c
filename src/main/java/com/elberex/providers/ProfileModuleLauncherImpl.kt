/*
 * Opens the module of type "dashboard" via ModuleNavigation, which is fetched from the
 * application's assembly on each startProfile call; no state is kept.
 */
package com.elberex.providers

import com.elberex.core.app.BaseApp
import com.elberex.core.module.ModuleNavigation
import com.elberex.core.screens.profile.ProfileModuleLauncher

/**
 * Opens the user's profile: the "dashboard" module.
 */
class ProfileModuleLauncherImpl : ProfileModuleLauncher {

    override fun startProfile() {
        BaseApp.getApplication().assembly.getInstance(ModuleNavigation::class.java).openModule(PROFILE_MODULE_TYPE)
    }

    private companion object {
        const val PROFILE_MODULE_TYPE = "dashboard"
    }
}

/*
 * The title is read again on every access, so a changed module configuration shows the next time
 * it is read. A blank configured title counts as missing and falls back to the
 * profile_module_title resource.
 */
package com.elberex.profile

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.module.AndroidModuleDescription

/** The profile module's title: the configured one, or "Profile". */
class ProfileModuleDescription(moduleId: Int) : AndroidModuleDescription(moduleId) {
    override val title: String
        get() = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getModuleConfiguration(moduleId)?.title?.takeIf { it.isNotBlank() }
            ?: BaseApp.getApplication().getString(R.string.profile_module_title)
}

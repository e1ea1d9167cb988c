/*
 * Gives the links module its menu title from the module configuration, falling back to a built-in
 * string.
 */
package com.elberex.modules.services

import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.module.AndroidModuleDescription

/**
 * A links module: an outside link in the menu, titled as configured.
 */
class LinkModuleDescription(moduleId: Int) : AndroidModuleDescription(moduleId) {
    /**
     * The configuration is read on each access. A missing or blank configured title yields the
     * app's string for links modules instead.
     */
    override val title: String
        get() = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getModuleConfiguration(moduleId)?.title?.takeIf { it.isNotBlank() }
            ?: BaseApp.getApplication().getString(R.string.app_module_title_links)
}

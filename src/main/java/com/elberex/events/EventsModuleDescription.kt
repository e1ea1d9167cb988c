/*
 * Titles an events module with the title configured for its module id, and falls back to the app's
 * default events title when there is no configuration or that title is blank.
 */
package com.elberex.events

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.module.AndroidModuleDescription

/**
 * An events module, titled as configured.
 */
class EventsModuleDescription(moduleId: Int) : AndroidModuleDescription(moduleId) {
    override val title: String
        get() = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getModuleConfiguration(moduleId)?.title?.takeIf { it.isNotBlank() }
            ?: BaseApp.getApplication().getString(R.string.events_module_title)
}

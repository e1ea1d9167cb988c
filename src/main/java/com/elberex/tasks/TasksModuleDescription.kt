/*
 * Looks the title up in the assembly's ConfigurationManager on every read, so it follows
 * configuration changes. An unconfigured module or a null title gives an empty string.
 */
package com.elberex.tasks

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.module.AndroidModuleDescription

/** The tasks module outside of itself: its configured title. */
class TasksModuleDescription(moduleId: Int) : AndroidModuleDescription(moduleId) {
    override val title: String
        get() = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getModuleConfiguration(moduleId)?.title ?: ""
}

package com.elberex.results

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.module.AndroidModuleDescription

/** A module of the results area outside of itself: its configured title. */
open class ResultsModuleDescription(moduleId: Int) : AndroidModuleDescription(moduleId) {
    override val title: String
        get() = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getModuleConfiguration(moduleId)?.title ?: ""
}

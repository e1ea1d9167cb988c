package com.elberex.attestation

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.module.AndroidModuleDescription

/** The evaluations module as shown outside of it: its configured title. */
open class AttestationModuleDescription(moduleId: Int) : AndroidModuleDescription(moduleId) {
    override val title: String
        get() = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
            .getModuleConfiguration(moduleId)?.title ?: ""
}

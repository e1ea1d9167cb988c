/*
 * Creates the attestation module's per-module services for a given module id: reminder handler,
 * synchronizable, event listeners manager and description. It reports the type "evaluations", the
 * same key TestSettingsProvider looks up in the configuration.
 */
package com.elberex.attestation.support_services

import com.elberex.attestation.AttestationModuleDescription
import com.elberex.core.new_support_services.SupportServicesCreator

class AttestationSupportServices : SupportServicesCreator {

    override fun createRemindersSection(moduleId: Int): AttestationReminderHandler {
        return AttestationReminderHandler(moduleId)
    }

    override fun createSynchronizable(moduleId: Int): AttestationSynchronizable {
        return AttestationSynchronizable(moduleId)
    }

    override fun createEventListener(moduleId: Int): AttestationEventListenersManager {
        return AttestationEventListenersManager(moduleId)
    }

    override fun createDescription(moduleId: Int): AttestationModuleDescription {
        return AttestationModuleDescription(moduleId)
    }

    /**
     * This string identifies the module type. TestSettingsProvider reads its configuration under
     * the same literal.
     */
    override fun getType(): String = "evaluations"

}

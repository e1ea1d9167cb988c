/*
 * Creates the competencies module's services for a module id. Only synchronization and the
 * description get dedicated classes. Reminders and event listeners use the core empty
 * implementations. The type "competencies" is the same key the synchronization service checks for
 * module availability.
 */
package com.elberex.attestation.support_services

import com.elberex.core.new_support_services.EmptyEventListenersManager
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.SupportServicesCreator

class CompetenciesSupportServices : SupportServicesCreator {

    /**
     * The core empty handler is used for this module's reminders instead of a module-specific one.
     */
    override fun createRemindersSection(moduleId: Int): EmptyReminderHandlers {
        return EmptyReminderHandlers(moduleId)
    }

    override fun createSynchronizable(moduleId: Int): CompetenciesSynchronizable {
        return CompetenciesSynchronizable(moduleId)
    }

    override fun createEventListener(moduleId: Int): EmptyEventListenersManager {
        return EmptyEventListenersManager(moduleId)
    }

    override fun createDescription(moduleId: Int): CompetenciesModuleDescription {
        return CompetenciesModuleDescription(moduleId)
    }

    override fun getType(): String = "competencies"

}

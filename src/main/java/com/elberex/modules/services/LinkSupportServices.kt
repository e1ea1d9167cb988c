/*
 * Supplies the support services for the "links" module type. The reminder, sync and event-listener
 * factories each return the matching Empty class bound to the given module id. Only the
 * description, a LinkModuleDescription, is specific to links.
 */
package com.elberex.modules.services

import com.elberex.core.new_support_services.EmptyEventListenersManager
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.EmptySynchronizable
import com.elberex.core.new_support_services.SupportServicesCreator

class LinkSupportServices : SupportServicesCreator {
    override fun createRemindersSection(moduleId: Int): EmptyReminderHandlers {
        return EmptyReminderHandlers(moduleId)
    }

    override fun createSynchronizable(moduleId: Int): EmptySynchronizable {
        return EmptySynchronizable(moduleId)
    }

    override fun createEventListener(moduleId: Int): EmptyEventListenersManager {
        return EmptyEventListenersManager(moduleId)
    }

    override fun createDescription(moduleId: Int): LinkModuleDescription {
        return LinkModuleDescription(moduleId)
    }

    /**
     * Type key under which this creator is selected.
     */
    override fun getType(): String {
        return "links"
    }
}

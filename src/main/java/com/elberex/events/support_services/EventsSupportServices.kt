/*
 * Supplies the events module's support services under the type key "events". Each reminder
 * handler, synchronizable, listener and description is built from the given module id.
 */
package com.elberex.events.support_services

import com.elberex.core.module.ReminderHandler
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.SupportServicesCreator
import com.elberex.events.EventsModuleDescription

class EventsSupportServices : SupportServicesCreator {

    override fun getType(): String {
        return "events"
    }

    /**
     * The events module gets an empty reminder handler.
     */
    override fun createRemindersSection(moduleId: Int): ReminderHandler {
        return EmptyReminderHandlers(moduleId)
    }

    override fun createSynchronizable(moduleId: Int): EventsSynchronizable {
        return EventsSynchronizable(moduleId)
    }

    override fun createEventListener(moduleId: Int): EventsListenerManager {
        return EventsListenerManager(moduleId)
    }

    override fun createDescription(moduleId: Int): EventsModuleDescription {
        return EventsModuleDescription(moduleId)
    }


}

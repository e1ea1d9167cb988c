package com.elberex.core.new_support_services

import com.elberex.core.module.ReminderHandler
import com.elberex.core.module.ReminderObject

/**
 * The reminders of a module that has none. The store keeps no such handler.
 */
class EmptyReminderHandlers(val moduleId: Int) : ReminderHandler {
    override fun getObjectForType(type: String, id: Int): ReminderObject? = null
}

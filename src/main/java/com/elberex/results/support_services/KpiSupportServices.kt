/*
 * Supplies the support-service pieces for the "kpi" module type. Only the module description is
 * specific, built by KpiModuleDescription. Reminders, synchronization and event listening use
 * empty implementations that receive the same module id.
 */
package com.elberex.results.support_services

import com.elberex.core.new_support_services.EmptyEventListenersManager
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.EmptySynchronizable
import com.elberex.core.new_support_services.SupportServicesCreator

class KpiSupportServices: SupportServicesCreator {
    override fun createRemindersSection(moduleId: Int) = EmptyReminderHandlers(moduleId)

    override fun createSynchronizable(moduleId: Int) = EmptySynchronizable(moduleId)

    override fun createEventListener(moduleId: Int) = EmptyEventListenersManager(moduleId)

    override fun createDescription(moduleId: Int) = KpiModuleDescription(moduleId)

    override fun getType() = "kpi"
}

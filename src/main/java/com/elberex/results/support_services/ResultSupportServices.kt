/*
 * Supplies the support-service pieces for the "results" module type. Each create method passes the
 * module id to the object it builds. Only the description differs from the empty implementations,
 * coming from ResultsModuleDescription.
 */
package com.elberex.results.support_services

import com.elberex.core.new_support_services.EmptyEventListenersManager
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.EmptySynchronizable
import com.elberex.core.new_support_services.SupportServicesCreator
import com.elberex.results.ResultsModuleDescription

class ResultSupportServices: SupportServicesCreator {
    override fun createRemindersSection(moduleId: Int) = EmptyReminderHandlers(moduleId)

    override fun createSynchronizable(moduleId: Int) = EmptySynchronizable(moduleId)

    override fun createEventListener(moduleId: Int) = EmptyEventListenersManager(moduleId)

    override fun createDescription(moduleId: Int) = ResultsModuleDescription(moduleId)

    override fun getType() = "results"
}

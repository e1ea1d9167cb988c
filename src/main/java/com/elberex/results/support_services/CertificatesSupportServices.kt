/*
 * Supplies the support-service pieces for the "certificates" module type. The synchronizable and
 * the event listener manager are specific to certificates. Reminder handlers and the module
 * description are empty implementations, each given the module id.
 */
package com.elberex.results.support_services

import com.elberex.core.new_support_services.EmptyModuleDescription
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.SupportServicesCreator

class CertificatesSupportServices: SupportServicesCreator {
    override fun createRemindersSection(moduleId: Int) = EmptyReminderHandlers(moduleId)

    override fun createSynchronizable(moduleId: Int) = CertificatesSynchronizable(moduleId)

    override fun createEventListener(moduleId: Int) = CertificatesEventListenersManager(moduleId)

    override fun createDescription(moduleId: Int) = EmptyModuleDescription(moduleId)

    override fun getType() = "certificates"
}

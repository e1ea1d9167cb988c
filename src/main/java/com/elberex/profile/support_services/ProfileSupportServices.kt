/*
 * Supplies the profile module's support services: the type "dashboard", empty reminder and
 * event-listener handlers, and the profile's synchronizable and description, each built for the
 * given module id.
 */
package com.elberex.profile.support_services

import com.elberex.core.new_support_services.EmptyEventListenersManager
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.SupportServicesCreator
import com.elberex.profile.ProfileModuleDescription

class ProfileSupportServices: SupportServicesCreator {
    override fun getType(): String =
        "dashboard"

    override fun createRemindersSection(moduleId: Int) = EmptyReminderHandlers(moduleId)

    override fun createSynchronizable(moduleId: Int) = ProfileSynchronizable(moduleId)

    override fun createEventListener(moduleId: Int) = EmptyEventListenersManager(moduleId)

    override fun createDescription(moduleId: Int) = ProfileModuleDescription(moduleId)
}

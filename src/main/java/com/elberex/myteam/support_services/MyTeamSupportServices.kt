/*
 * Supplies the team module's support services: reminders, synchronization and event listeners are
 * empty implementations bound to the given module id, and the description is a
 * MyTeamModuleDescription for that id.
 */
package com.elberex.myteam.support_services

import com.elberex.core.new_support_services.EmptyEventListenersManager
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.EmptySynchronizable
import com.elberex.core.new_support_services.SupportServicesCreator
import com.elberex.myteam.MyTeamModuleDescription

class MyTeamSupportServices : SupportServicesCreator {

    override fun createRemindersSection(moduleId: Int) = EmptyReminderHandlers(moduleId)
    override fun createSynchronizable(moduleId: Int) = EmptySynchronizable(moduleId)
    override fun createEventListener(moduleId: Int) = EmptyEventListenersManager(moduleId)
    override fun createDescription(moduleId: Int) = MyTeamModuleDescription(moduleId)
    /**
     * The type key is the fixed string "team" and does not depend on any module id.
     */
    override fun getType() = "team"
}

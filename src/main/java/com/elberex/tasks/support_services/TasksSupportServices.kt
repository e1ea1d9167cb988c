/*
 * Supplies the tasks module's support services for a given module id. Each factory method passes
 * that same id into a new object; reminders use the core empty handlers, while sync, event
 * listening and description use tasks-specific classes.
 */
package com.elberex.tasks.support_services

import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.SupportServicesCreator
import com.elberex.tasks.TasksModuleDescription

class TasksSupportServices : SupportServicesCreator {
    override fun createRemindersSection(moduleId: Int): EmptyReminderHandlers {
        return EmptyReminderHandlers(moduleId)
    }

    override fun createSynchronizable(moduleId: Int): TasksSynchronizable {
        return TasksSynchronizable(
            smModuleId = moduleId
        )
    }

    override fun createEventListener(moduleId: Int) = TasksEventListenersManager(
        smModuleId = moduleId
    )

    override fun createDescription(moduleId: Int) = TasksModuleDescription(moduleId)
    /**
     * Fixed key "tasks" naming this creator's type; unlike the factories above, it ignores
     * moduleId.
     */
    override fun getType() = "tasks"
}

/*
 * Keeps the support services of each module in four separate maps keyed by module id: reminder
 * handlers, synchronizables, event listener managers and descriptions. Each add method stores or
 * overwrites the entry for its id, and each getter returns that single entry or a snapshot list of
 * all stored values. Instances of the Empty* types are never stored, so a getter returns null for
 * a module that only registered one of those.
 */
package com.elberex.support_services

import com.elberex.core.module.ReminderHandler
import com.elberex.core.new_support_services.EmptyEventListenersManager
import com.elberex.core.new_support_services.EmptyReminderHandlers
import com.elberex.core.new_support_services.EmptySynchronizable
import com.elberex.core.new_support_services.SupportEventListenersManager
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.new_support_services.SupportSynchronizable
import com.elberex.screens.android.module.AndroidModuleDescription

import javax.inject.Singleton

// тут мы сохраняем по модулям ReminderHandler'ы, синхронизацию, менеджеры событий и описания
@Singleton
class SupportServicesStoreImpl: SupportServicesStore {
    private val reminders = mutableMapOf<Int, ReminderHandler>()
    private val synchronizables = mutableMapOf<Int, SupportSynchronizable>()
    private val eventManagers = mutableMapOf<Int, SupportEventListenersManager>()
    private val descriptions = mutableMapOf<Int, AndroidModuleDescription>()
    override fun addReminder(moduleId: Int, reminderHandler: ReminderHandler) {
        // A later non-empty handler for the same id overwrites the earlier one, while an empty one
        // leaves any existing entry untouched.
        if (reminderHandler !is EmptyReminderHandlers) {
            reminders.put(moduleId, reminderHandler)
        }
    }

    override fun addSynchronizable(moduleId: Int, synchronizable: SupportSynchronizable) {
        if (synchronizable !is EmptySynchronizable) {
            synchronizables[moduleId] = synchronizable
        }
    }

    override fun addEventManager(moduleId: Int, eventManager: SupportEventListenersManager) {
        if (eventManager !is EmptyEventListenersManager) {
            //отписываем предыдущую, если была
            eventManagers[moduleId]?.unsubscribeEvents()
            eventManagers[moduleId] = eventManager
        }
    }

    override fun addDescription(moduleId: Int, description: AndroidModuleDescription) {
        // Descriptions have no empty-type check, so any later call for the same id overwrites the
        // entry.
        descriptions[moduleId] = description
    }

    override fun getReminder(moduleId: Int): ReminderHandler? = reminders[moduleId]

    override fun getSynchronizable(moduleId: Int): SupportSynchronizable? = synchronizables[moduleId]

    override fun getEventManager(moduleId: Int): SupportEventListenersManager? = eventManagers[moduleId]

    override fun getDescription(moduleId: Int): AndroidModuleDescription? = descriptions[moduleId]

    /**
     * toList copies the values, so the caller's list does not change with later adds, and it keeps
     * the map's insertion order.
     */
    override fun getReminders(): List<ReminderHandler> = reminders.values.toList()

    override fun getSynchronizables(): List<SupportSynchronizable> = synchronizables.values.toList()

    override fun getEventManagers(): List<SupportEventListenersManager> = eventManagers.values.toList()

    override fun getDescriptions(): List<AndroidModuleDescription> = descriptions.values.toList()
}

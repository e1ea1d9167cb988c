/*
 * Registry of per-module support services keyed by module id. Each kind of service has a list
 * getter, a lookup that returns null when the id has no entry, and an add method. What happens
 * when the same id is added twice is left to the implementation.
 */
package com.elberex.core.new_support_services

import com.elberex.core.module.ReminderHandler
import com.elberex.screens.android.module.AndroidModuleDescription

interface SupportServicesStore {

    fun getDescriptions(): List<AndroidModuleDescription>

    fun getDescription(moduleId: Int): AndroidModuleDescription?

    fun getSynchronizables(): List<SupportSynchronizable>

    fun getSynchronizable(moduleId: Int): SupportSynchronizable?

    fun getReminders(): List<ReminderHandler>

    fun getReminder(moduleId: Int): ReminderHandler?

    fun getEventManagers(): List<SupportEventListenersManager>

    fun getEventManager(moduleId: Int): SupportEventListenersManager?

    fun addDescription(moduleId: Int, description: AndroidModuleDescription)

    fun addSynchronizable(moduleId: Int, synchronizable: SupportSynchronizable)

    fun addReminder(moduleId: Int, reminderHandler: ReminderHandler)

    fun addEventManager(moduleId: Int, eventManager: SupportEventListenersManager)

}

/*
 * Factory for a module's support services: each method builds one service for the given module id,
 * and the reminders section may be null.
 */
package com.elberex.core.new_support_services

import com.elberex.core.module.ReminderHandler
import com.elberex.screens.android.module.AndroidModuleDescription

interface SupportServicesCreator {

    fun getType(): String

    fun createDescription(moduleId: Int): AndroidModuleDescription

    fun createEventListener(moduleId: Int): SupportEventListenersManager

    fun createSynchronizable(moduleId: Int): SupportSynchronizable

    fun createRemindersSection(moduleId: Int): ReminderHandler?

}

package com.elberex.core.services.configuration.listeners

import com.elberex.core.app.BaseApp
import com.elberex.core.new_support_services.SupportServicesCreators
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.services.configuration.ConfigurationChangeListener
import com.elberex.core.services.configuration.data.ConfigurationBean

/**
 * With each configuration, builds the support services (description, synchronization, reminders,
 * event listeners) of every configured module whose type the app knows, and keeps them in the
 * SupportServicesStore. The event listeners of each module are subscribed to the app's events.
 */
class SupportServicesConfigurationListener : ConfigurationChangeListener {

    override fun onConfigurationChange(configurationBean: ConfigurationBean) {
        val assembly = BaseApp.getApplication().assembly
        val store = assembly.getInstance(SupportServicesStore::class.java)
        val creators = assembly.getInstance(SupportServicesCreators::class.java)

        configurationBean.modules.forEach { module ->
            val creator = creators.forType(module.type) ?: return@forEach
            val moduleId = module.id
            store.addDescription(moduleId, creator.createDescription(moduleId))
            store.addSynchronizable(moduleId, creator.createSynchronizable(moduleId))
            creator.createRemindersSection(moduleId)?.let { store.addReminder(moduleId, it) }

            val eventManager = creator.createEventListener(moduleId)
            store.addEventManager(moduleId, eventManager)
            // The store keeps no placeholders, so only a kept manager listens to events.
            if (store.getEventManager(moduleId) === eventManager) {
                eventManager.subscribeEvents()
                eventManager.recalculateNewCount()
            }
        }
    }
}

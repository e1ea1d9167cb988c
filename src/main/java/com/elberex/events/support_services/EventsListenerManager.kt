package com.elberex.events.support_services

import com.elberex.core.app.BaseApp
import com.elberex.core.new_support_services.SupportEventListenersManager
import com.elberex.events.services.EventsProvider

/**
 * The menu's count of the events module: its new events and plans.
 */
class EventsListenerManager(moduleId: Int) : SupportEventListenersManager(moduleId) {

    override fun recalculateNewMaterialsCount(): Int =
        BaseApp.getApplication().assembly.getInstance(EventsProvider::class.java).getCountAllNewEvents()
}

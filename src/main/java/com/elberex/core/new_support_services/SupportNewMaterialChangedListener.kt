package com.elberex.core.new_support_services

import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents

/**
 * Recounts the new materials of a module when its "new" marks change. Two listeners of the same
 * manager and module are equal, so the manager can unsubscribe the one it subscribed.
 */
data class SupportNewMaterialChangedListener(
    private val manager: SupportEventListenersManager,
    private val moduleId: Int
) : AppEventListener {

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.IsNewChanged && event.moduleId == moduleId) {
            manager.refreshNewMaterialsCount()
        }
    }
}

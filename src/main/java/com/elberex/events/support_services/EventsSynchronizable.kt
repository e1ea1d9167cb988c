/*
 * Syncs the events module. It blocks the calling thread on the server call for all events and
 * stores them under the "all" scope. It then posts IsNewChanged on the UI thread and ends the
 * update.
 */
package com.elberex.events.support_services

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.new_support_services.SupportSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.events.services.EventsApiService
import com.elberex.events.services.EventsProvider
import kotlinx.coroutines.runBlocking

/**
 * Loads all of the user's events and plans into the store (on the caller's thread).
 */
class EventsSynchronizable(moduleId: Int) : SupportSynchronizable(moduleId) {

    override fun syncData(listener: UpdateListener) {
        val assembly = BaseApp.getApplication().assembly
        try {
            // runBlocking turns the suspend call into a synchronous one, so the sync thread waits
            // for the server's answer.
            val events = runBlocking { assembly.getInstance(EventsApiService::class.java).getEvents("all", null) }
            assembly.getInstance(EventsProvider::class.java).setEvents(events, "all", null)
        } catch (e: Exception) {
            listener.onError(e)
            // A failed fetch or store only reports the error: no IsNewChanged event is posted and
            // onEndUpdate is not called.
            return
        }
        assembly.getInstance(AppEventBus::class.java).fireEventOnUiThread(CoreEvents.IsNewChanged(moduleId))
        listener.onEndUpdate()
    }
}

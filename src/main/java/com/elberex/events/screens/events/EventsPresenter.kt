/*
 * Drives one list of events or plans. The stored events of the scope are shown at creation; each
 * time the screen is shown, the scope is reloaded from the server on IO and redrawn from the
 * store. Card taps can clear an event's new flag, join the event, add it to the calendar or flip
 * its favorite. Changes to the new flag fire IsNewChanged on the app event bus.
 */
package com.elberex.events.screens.events

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration
import com.elberex.core.services.events.EventDto
import com.elberex.events.EventsRouter
import com.elberex.events.R
import com.elberex.screens.android.screen.list.ListPresenter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A list of events or plans: the stored ones at once, then the server's; a card's taps act on its
 * event.
 */
class EventsPresenter @Inject constructor(private val appEventBus: AppEventBus) :
    ListPresenter<EventsRouter, EventsView, EventsInteractor, EventsArguments>(), EventsClickListener, CoroutineScope {

    /**
     * The SupervisorJob keeps one failed launch from cancelling the rest, and the Main dispatcher
     * lets the view be updated directly after each withContext(IO).
     */
    override val coroutineContext = Dispatchers.Main + SupervisorJob()

    /**
     * The id of the last tapped event, compared by isEventSelected.
     */
    private var selectedId: Int? = null

    private val scope get() = arguments.scope

    /**
     * Falls back to 0 when the module has no configuration.
     */
    private val moduleId get() = getModuleConfiguration()?.id ?: 0

    override fun viewCreated() {
        view.setEvents(interactor.localEvents(scope))
    }

    override fun showed() {
        onRefresh()
    }

    override fun onRefresh() {
        view.fadeInProgress()
        launch {
            try {
                withContext(Dispatchers.IO) { interactor.loadEvents(scope) }
                appEventBus.fireEvent(CoreEvents.IsNewChanged(moduleId))
            } catch (e: Exception) {
                view.showMessage(R.string.common_internet_connect_error_alert_text)
            }
            // This runs after both success and failure, so the list always mirrors the store and
            // the progress indicator is always hidden.
            view.setEvents(interactor.localEvents(scope))
            view.fadeOutProgress()
        }
    }

    /** Opens the event's document, or else the event; it is no longer new. */
    override fun onEventClick(event: EventDto) {
        selectedId = event.id
        // The new flag is cleared in the background while navigation proceeds at once; the server
        // part of dropIsNew is allowed to fail.
        if (event.isNew() == 1) launch {
            withContext(Dispatchers.IO) { interactor.dropIsNew(event.id) }
            view.setEvents(interactor.localEvents(scope))
            appEventBus.fireEvent(CoreEvents.IsNewChanged(moduleId))
        }
        // An event with a file opens the document viewer; only events without a file open the
        // details screen.
        event.file?.let { router.startPdfScreen(it) } ?: router.startEventDetailsScreen(event)
    }

    override fun onParticipateClick(position: Int, event: EventDto) {
        launch {
            try {
                withContext(Dispatchers.IO) { interactor.participate(event.id) }
                view.setEvents(interactor.localEvents(scope))
            } catch (e: Exception) {
                view.showMessage(R.string.common_internet_connect_error_alert_text)
            }
        }
    }

    override fun addToCalendarClick(position: Int, event: EventDto, canParticipate: Boolean) {
        // Adding counts as failed when the provider returns null or a SecurityException is thrown,
        // for example when calendar permission is missing.
        val added = try {
            interactor.addToCalendar(moduleId, event) != null
        } catch (e: SecurityException) {
            false
        }
        view.showMessage(if (added) R.string.events_added_to_calendar_text else R.string.events_calendar_error_text)
    }

    override fun onFavoriteClick(position: Int, event: EventDto) {
        // With a 0/1 flag, 1 minus the value flips it (1 becomes 0). The card is redrawn at once,
        // and the save to the store and the favorites service follows on IO.
        event.setFavorite(1 - event.isFavorite())
        view.refreshItem(position)
        launch { withContext(Dispatchers.IO) { interactor.saveFavorite(event) } }
    }

    override fun isEventSelected(id: Int) = id == selectedId

    override fun destroy() {
        super.destroy()
        // Cancels every coroutine still running, so none of them updates the view after destroy.
        cancel()
    }
}

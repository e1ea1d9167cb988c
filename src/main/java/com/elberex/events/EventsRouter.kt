/*
 * Routes inside the events module. The start method turns an optional deeplink into the home
 * screen's arguments and makes that screen the root, while the other two methods push either an
 * event's details or a document viewer on top. The router comes from the app assembly and is cast
 * to the generic screen type.
 */
package com.elberex.events

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.core.services.events.EventDto
import com.elberex.events.deeplinks.EventsParser
import com.elberex.events.screens.details.EventDetailsArguments
import com.elberex.events.screens.details.EventDetailsScreen
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.screens.home.EventsHomeScreen
import com.elberex.events.screens.home.TabEventsArguments
import com.elberex.events.screens.pdf.PdfArguments
import com.elberex.events.screens.pdf.PdfScreen
import com.elberex.router.Router
import com.elberex.screens.Screen

/**
 * The events module: its home (events and plans tabs), an event, and a document viewer.
 */
class EventsRouter : BaseRouter(BaseApp.getApplication().assembly.getInstance(
    Router::class.java) as Router<Screen<*, *, *, *, *>>) {

    /** "scheduled" or "plans" choose the tab; an id chooses the tab of that event. */
    override fun start(deeplink: Deeplink?) {
        val data = deeplink?.let { EventsParser().parse(it) }
        // An event id wins over the tab: ".../plans/12" opens the home with
        // DeeplinkEventsArguments(12). No deeplink, no tab segment, or a non-numeric id segment
        // falls back to TabEventsArguments, where a missing tab is read as "scheduled".
        val arguments = data?.id?.let { DeeplinkEventsArguments(it) } ?: TabEventsArguments(data?.tab ?: "scheduled")
        addScreenToBuffer { setRoot(EventsHomeScreen::class.java, arguments) }
    }

    fun startEventDetailsScreen(event: EventDto) {
        // Only the event's name, description and url reach the details screen.
        forward(EventDetailsScreen::class.java, EventDetailsArguments(event.name, event.description, event.url))
    }

    fun startPdfScreen(file: ApiFile) {
        forward(PdfScreen::class.java, PdfArguments(file, null))
    }
}

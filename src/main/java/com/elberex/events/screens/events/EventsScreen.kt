/*
 * Joins an events list's presenter, view and interactor into one injectable Screen, typed on
 * EventsRouter and EventsArguments, whose scope picks either dated events or plans.
 */
package com.elberex.events.screens.events

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/** scope: "my_events" (dated events) or "plans" (events without a date). */
class EventsArguments(val scope: String) : ScreenArguments

class EventsScreen @Inject constructor(
    presenter: EventsPresenter,
    view: EventsView,
    interactor: EventsInteractor
) : Screen<EventsRouter, EventsPresenter, EventsView, EventsInteractor, EventsArguments>(presenter, view, interactor)

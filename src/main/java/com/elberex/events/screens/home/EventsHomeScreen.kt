package com.elberex.events.screens.home

import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.events.EventsRouter
import com.elberex.events.R
import com.elberex.events.screens.events.EventsArguments
import com.elberex.events.screens.events.EventsScreen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/** Opens the home on the tab of this name ("scheduled", "plans"). */
class TabEventsArguments(val tab: String) : ScreenArguments

/** Opens the home for the event with this id: the plans tab when it has no date. */
class DeeplinkEventsArguments(val id: Int) : ScreenArguments

/**
 * The events module's home: the user's events and plans under two tabs.
 */
class EventsHomeScreen @Inject constructor(
    presenter: EventsHomePresenter,
    view: EventsHomeView,
    interactor: EventsHomeInteractor
) : PagerAndroidScreen<EventsRouter, EventsHomePresenter, EventsHomeView, EventsHomeInteractor, ScreenArguments>(presenter, view, interactor) {

    val tabStringToIndexScreen = mapOf("scheduled" to 0, "plans" to 1)

    override fun getPages() = listOf(
        Page(R.string.events_tab_events, EventsScreen::class.java, EventsArguments("my_events")),
        Page(R.string.events_tab_plans, EventsScreen::class.java, EventsArguments("plans"))
    )
}

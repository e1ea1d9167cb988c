/*
 * Drives the events home pager by passing page changes to the screen and choosing the starting tab
 * from the arguments. It listens on the app event bus only while shown, and refreshes the new-item
 * badges of tabs 0 and 1 when the current module's new state changes.
 */
package com.elberex.events.screens.home

import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration
import com.elberex.core.screens.PagerAndroidScreen
import com.elberex.events.EventsRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

import javax.inject.Inject

class EventsHomePresenter @Inject constructor(private val appEventBus: AppEventBus) :
        Presenter<EventsRouter, EventsHomeView, EventsHomeInteractor, ScreenArguments>(),
        AppEventListener {
    fun onPageSelected(position: Int) {
        (screen as EventsHomeScreen).setPageSelected(position)
    }

    val hasPlans: Boolean
        get() = interactor.hasPlans

    override fun showed() {
        super.showed()
        // Paired with removeListener in hided, so events reach this presenter only between showed
        // and hided.
        appEventBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent?) {
        if (event is CoreEvents.IsNewChanged){
            val moduleId = event.moduleId

            val module = getModuleConfiguration()
            // Events for other modules are ignored, and nothing updates when no module
            // configuration is available.
            if (module != null && moduleId == module.id){
                val screen = screen
                if (screen is PagerAndroidScreen) {
                    // Tab 0 shows the new events count and tab 1 the new plans count, the same
                    // index the view uses for showPlansTab.
                    screen.isNewChanged(0, interactor.newEventsCount())
                    screen.isNewChanged(1, interactor.newPlansCount())
                }
            }
        }
    }

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        if (arguments is TabEventsArguments){
            view.showTabByString(arguments.tab)
        }
        if (arguments is DeeplinkEventsArguments){
            // A deep link whose id the interactor does not find as a date opens the plans tab;
            // otherwise the current tab is kept.
            if (!interactor.isDateExists(arguments.id)) {
                view.showPlansTab()
            }
        }
    }
}

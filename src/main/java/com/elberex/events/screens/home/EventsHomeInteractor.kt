/*
 * Answers the events home with an EventsProvider that is looked up once from the app assembly:
 * whether plans exist, the counts of new events and plans, and whether a stored event has a date.
 */
package com.elberex.events.screens.home

import com.elberex.core.app.BaseApp
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor

class EventsHomeInteractor : Interactor() {

    private val provider = BaseApp.getApplication().assembly.getInstance(EventsProvider::class.java)

    val hasPlans: Boolean
        get() = provider.hasPlans

    fun newEventsCount() = provider.countNewEvents()

    fun newPlansCount() = provider.countNewPlans()

    /** True when the stored event has a date (its end). */
    fun isDateExists(id: Int) = provider.getDate(id) > 0
}

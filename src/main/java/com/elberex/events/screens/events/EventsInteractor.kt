package com.elberex.events.screens.events

import com.elberex.core.app.BaseApp
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.eventsFavorite
import com.elberex.events.services.EventsApiService
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor

class EventsInteractor : Interactor() {

    private val provider = BaseApp.getApplication().assembly.getInstance(EventsProvider::class.java)
    private val api = BaseApp.getApplication().assembly.getInstance(EventsApiService::class.java)
    private val favoritesService = BaseApp.getApplication().assembly.getInstance(FavoritesService::class.java)

    /** The stored events of the scope (plans: those without a date), the earliest first. */
    fun localEvents(scope: String): List<EventDto> =
        provider.getList(null).orEmpty().filter { it.withoutDate == if (scope == PLANS) 1 else 0 }.sortedBy { it.startDate }

    /** Loads the scope's events from the server into the store. */
    suspend fun loadEvents(scope: String) {
        provider.setEvents(api.getEvents(scope, null), scope, null)
    }

    suspend fun participate(id: Int) {
        provider.addObject(api.participate(id))
    }

    /** The event is no longer new, here and on the server (which may be out of reach). */
    suspend fun dropIsNew(id: Int) {
        provider.dropIsNew(id)
        runCatching { api.clearIsNew(id) }
    }

    fun addToCalendar(moduleId: Int, event: EventDto): String? = provider.addEventToCalendar(moduleId, event)

    suspend fun saveFavorite(event: EventDto) {
        provider.addObject(event)
        favoritesService.updateFavorite(eventsFavorite(event))
    }

    companion object {
        const val PLANS = "plans"
    }
}

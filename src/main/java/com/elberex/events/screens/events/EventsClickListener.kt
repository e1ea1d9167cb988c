/*
 * Callbacks for an event card. The position argument lets a handler redraw only that card, and
 * isEventSelected lets a card show whether it was the last one opened.
 */
package com.elberex.events.screens.events

import com.elberex.core.services.events.EventDto

/**
 * What an event's card does when tapped.
 */
interface EventsClickListener {
    fun onEventClick(event: EventDto)
    fun onParticipateClick(position: Int, event: EventDto)
    fun addToCalendarClick(position: Int, event: EventDto, canParticipate: Boolean)
    fun onFavoriteClick(position: Int, event: EventDto)
    fun isEventSelected(id: Int): Boolean
}

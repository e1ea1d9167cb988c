/*
 * Turns a list of events into RecyclerView cards. set replaces the whole list and redraws it. Each
 * holder receives the presenter for its clicks and is bound with its event wrapped in
 * PaginationData.
 */
package com.elberex.events.screens.events.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.services.events.EventDto
import com.elberex.core.view.pagination.PaginationData
import com.elberex.events.R
import com.elberex.events.screens.events.EventsClickListener
import com.elberex.events.screens.events.adapter.holders.EventNewHolder
import com.elberex.screens.android.screen.list.ListPresenter

/**
 * The cards of a list of events.
 */
class EventsAdapter<P>(private val presenter: P) : RecyclerView.Adapter<EventNewHolder<P>>()
        where P : ListPresenter<*, *, *, *>, P : EventsClickListener {

    /**
     * Starts empty, so the item count stays zero until set is first called.
     */
    private var events: List<EventDto> = emptyList()

    fun set(events: List<EventDto>) {
        this.events = events
        // Every card is rebound after each set, because the change is not computed item by item.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EventNewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false), presenter)

    override fun onBindViewHolder(holder: EventNewHolder<P>, position: Int) {
        holder.bind(PaginationData(events[position]))
    }

    override fun getItemCount() = events.size
}

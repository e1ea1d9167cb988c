/*
 * Shows one list of events. bindView finds the list, the empty placeholder, the progress view and
 * the pull-to-refresh layout, and sends refresh gestures to the presenter. The presenter then
 * pushes events through setEvents, redraws single cards with refreshItem and switches progress on
 * and off. fadeOutProgress also stops the refresh spinner.
 */
package com.elberex.events.screens.events

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.services.Notifier
import com.elberex.core.services.events.EventDto
import com.elberex.events.R
import com.elberex.events.screens.events.adapter.EventsAdapter
import com.elberex.screens.android.screen.base.AndroidView
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout

class EventsView : AndroidView<EventsPresenter>() {

    /**
     * Set by bindView, like the three views below it. Calling setEvents or the progress methods
     * before bindView throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: EventsAdapter<EventsPresenter>
    private lateinit var empty: View
    private lateinit var progress: View
    private lateinit var refresh: SwipyRefreshLayout

    override fun getLayoutId() = R.layout.screen_list

    override fun bindView(rootView: View) {
        val list = rootView.findViewById<RecyclerView>(R.id.list)
        empty = rootView.findViewById(R.id.list_empty)
        progress = rootView.findViewById(R.id.list_progress)
        refresh = rootView.findViewById(R.id.list_refresh)
        // Pulling the list asks the presenter to reload; the spinner keeps turning until
        // fadeOutProgress clears it.
        refresh.setOnRefreshListener { presenter.onRefresh() }
        (empty as android.view.ViewGroup).addView(TextView(context).apply { setText(R.string.events_empty_text) })
        adapter = EventsAdapter(presenter)
        list.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        list.adapter = adapter
    }

    fun setEvents(events: List<EventDto>) {
        adapter.set(events)
        // An empty list shows the placeholder text that bindView added, in place of the cards.
        empty.visibility = if (events.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Redraws only the card at this adapter position; the other cards stay as they are.
     */
    fun refreshItem(position: Int) = adapter.notifyItemChanged(position)

    fun fadeInProgress() {
        progress.visibility = View.VISIBLE
    }

    fun fadeOutProgress() {
        progress.visibility = View.GONE
        refresh.isRefreshing = false
    }

    fun showMessage(text: Int) = Notifier.notify(root, text, Notifier.Length.LONG)
}

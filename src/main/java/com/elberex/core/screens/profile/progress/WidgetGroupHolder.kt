/*
 * Base holder of a grouped profile widget. Construction builds the adapter, puts it on a
 * horizontal list and sends title taps to onWidgetClick; bind sets the title and hands the
 * widget's data to setItems, cast to D.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData

/**
 * A profile widget of a list of items (layout widget_group): its name, a tap on which opens the
 * whole, and its items in a row.
 */
abstract class WidgetGroupHolder<A : RecyclerView.Adapter<*>, D : WidgetData>(
    view: View,
    protected val presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : RecyclerView.ViewHolder(view) {

    /**
     * createAdapter runs during base construction, before subclass properties are initialized, so
     * it must not read them.
     */
    protected val adapter: A = createAdapter()

    init {
        view.findViewById<RecyclerView>(R.id.widget_items).apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = this@WidgetGroupHolder.adapter
        }
        view.findViewById<View>(R.id.widget_title).setOnClickListener { onWidgetClick() }
    }

    abstract fun onWidgetClick()

    abstract fun setItems(items: D)

    abstract fun createAdapter(): A

    @Suppress("UNCHECKED_CAST")
    fun bind(widget: Widget) {
        itemView.findViewById<TextView>(R.id.widget_title).text = widget.name
        // The cast is unchecked, so data that is not a D fails only when setItems uses it.
        setItems(widget.data as D)
    }
}

/*
 * Adapts a list of DiscoverBean items to rows inflated from item_discover, each bound by a
 * DiscoverHolder that gets the presenter, time formatter and click listener given here. set
 * replaces the whole list and redraws every row. updateItem redraws one row after its bean has
 * changed in place.
 */
package com.elberex.discover.screens.main.adapter

import android.view.ViewGroup
import com.elberex.core.formatters.TimeFormatter
import com.elberex.discover.R
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.types.base.presenter.Presenter

class DiscoverAdapter<P : Presenter<*, *, *, *>>(
        presenter: P,
        private val timeFormatter: TimeFormatter,
        private val discoverClickListener: DiscoverClickListener
) : ListAdapter<P, DiscoverBean, DiscoverHolder<P>>(presenter) {

    /**
     * Starts empty, so getItemCount is 0 until set is called. set keeps the caller's list
     * reference; it does not copy it.
     */
    private var data: List<DiscoverBean> = mutableListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int, presenter: P): DiscoverHolder<P> =
            DiscoverHolder(
                    inflateView(viewGroup, R.layout.item_discover),
                    presenter,
                    this.timeFormatter,
                    this.discoverClickListener
            )

    override fun getItem(position: Int): DiscoverBean = data[position]

    override fun getItemCount(): Int = data.size

    fun set(materials: List<DiscoverBean>) {
        data = materials
        notifyDataSetChanged()
    }

    /**
     * Only notifies the list. The bean at that position must already be changed inside the list
     * last passed to set.
     */
    fun updateItem(position: Int) {
        notifyItemChanged(position)
    }
}

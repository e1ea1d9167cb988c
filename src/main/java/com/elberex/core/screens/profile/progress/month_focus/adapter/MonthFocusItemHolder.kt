package com.elberex.core.screens.profile.progress.month_focus.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.screens.android.module.AndroidModuleDescription
import com.elberex.screens.android.screen.list.ScreenViewHolder

/** A month focus item and what its click is about. */
open class PairData(val entityType: String)

/**
 * A material of the month focus widget (layout material_wide_holder_ds): its module, name, place
 * in the list and, for videos, likes and views. A tap opens it; the like of a video toggles it.
 */
class MonthFocusItemHolder(
    viewType: Int,
    private val moduleDescription: AndroidModuleDescription?,
    view: View,
    presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ScreenViewHolder<MonthFocus, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    /** A month focus item with its data, redrawn after a change. */
    inner class InfoPair(var actualData: MonthFocus) : PairData(actualData.entityType) {
        fun refresh(data: MonthFocus) = refreshState(data)
    }

    init {
        if (viewType >= 0) {
            view.setOnClickListener { actualData?.let { presenter.onWidgetClick("month_focus", it.entityId, InfoPair(it)) } }
            view.findViewById<View>(R.id.month_focus_like)?.setOnClickListener {
                actualData?.let { presenter.onWidgetClick("month_focus", null, InfoPair(it)) }
            }
        }
    }

    fun initPosition(position: Int, count: Int) {
        itemView.findViewById<TextView>(R.id.month_focus_position)?.text = "$position/$count"
    }

    override fun refreshState(actualData: MonthFocus) {
        itemView.findViewById<TextView>(R.id.month_focus_module)?.text = moduleDescription?.title
        itemView.findViewById<TextView>(R.id.month_focus_name)?.text = actualData.name
        itemView.findViewById<TextView>(R.id.month_focus_like)?.apply {
            visibility = if (actualData.entityType == "discover") View.VISIBLE else View.GONE
            text = "${actualData.likes} · ${actualData.views}"
            isSelected = actualData.liked == 1
        }
    }
}

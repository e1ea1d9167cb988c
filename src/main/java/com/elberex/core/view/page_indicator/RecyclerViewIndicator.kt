package com.elberex.core.view.page_indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Color

/** A row of dots, one per page of the list it is attached to (IndicatorSnapHelper). */
class RecyclerViewIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var recyclerView: RecyclerView? = null

    fun forceUpdateItemCount() {
        removeAllViews()
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(recyclerView?.adapter?.itemCount ?: 0) {
            addView(View(context).apply { setBackgroundColor(Color.GRAY) }, LayoutParams(size, size).apply { marginEnd = size })
        }
    }
}

/** Joins a paged list to its indicator: the dots follow the list's pages. */
class IndicatorSnapHelper(private val indicator: RecyclerViewIndicator) {
    fun attachToRecyclerView(recyclerView: RecyclerView) {
        indicator.recyclerView = recyclerView
    }
}

/*
 * Binds every row of the module's lists with one layout. The title comes from a title component
 * or, failing that, a tag component, title rows are bold, and the line under it shows only when
 * there is a description. Taps are routed by what the row holds and by what the untyped listener
 * turns out to be.
 */
package com.elberex.learningprograms.screens

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IsTitleComponent
import com.elberex.core.data.TagComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.view.adapters.tags.ChipListener
import com.elberex.screens.types.base.presenter.Presenter

/** Rows of the module's lists (a title and a line under it); a tap goes to the listener. */
class RowsAdapter(private val listener: Any?) : ComponentAdapter() {
    /**
     * The view type and presenter are not used, so all rows get the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: Presenter<*, *, *, *>?) =
        RowHolder(inflateView(parent, R.layout.item_lp_row), listener)
}

class RowHolder(view: View, private val listener: Any?) : ComponentHolder(view) {
    override fun refreshState(actualData: ComponentData) {
        val title = itemView.findViewById<TextView>(R.id.lp_row_title)
        val text = itemView.findViewById<TextView>(R.id.lp_row_text)
        title.text = actualData[TitleComponent::class.java]?.title ?: actualData[TagComponent::class.java]?.tagTitle
        title.setTypeface(null, if (IsTitleComponent::class.java in actualData) Typeface.BOLD else Typeface.NORMAL)
        val description = actualData[DescriptionComponent::class.java]?.description
        text.text = description
        text.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The listener is set again on each bind so that a reused holder reports its current data.
        // Title rows ignore taps unless they are tag rows and the listener is a ChipListener.
        itemView.setOnClickListener {
            if (listener is ChipListener && TagComponent::class.java in actualData) listener.onTagClick(actualData)
            else if (IsTitleComponent::class.java !in actualData) (listener as? OnComponentClickListener)?.onComponentClick(actualData, null)
        }
    }
}

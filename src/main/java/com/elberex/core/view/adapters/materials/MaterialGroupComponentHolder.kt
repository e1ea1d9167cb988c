/*
 * Binds a group header row with a title, an optional HTML description and a "more" button that
 * reports the bound data to the click listener. refreshState reads TitleComponent and
 * DescriptionComponent from the ComponentData map. Without a title, the whole row collapses. When
 * a description is present, the more button starts INVISIBLE. A one-shot global layout listener
 * then shows the button only if the laid-out text differs from the full spanned text.
 */
package com.elberex.core.view.adapters.materials

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.fixMaxLines
import com.elberex.core.toHtml
import com.elberex.core.utils.DeepLinkHandler

class MaterialGroupComponentHolder(view: View, clickListener: OnComponentClickListener) : ComponentHolder(view) {
    companion object {
        const val TYPE_GROUP = "group"
    }

    private val title = view.findViewById<TextView>(R.id.title)
    val description = view.findViewById<TextView>(R.id.description)
    val moreBtn = view.findViewById<TextView>(R.id.more)
    private val deepLinkHandler = BaseApp.getApplication().assembly.getInstance(DeepLinkHandler::class.java)

    init {
        moreBtn.setOnClickListener {
            // actualData is read when the click happens, not at construction, so the listener
            // receives whatever was bound most recently.
            clickListener.onComponentClick(actualData)
        }
    }

    override fun refreshState(actualData: ComponentData) {
        (actualData.data[TitleComponent::class.java] as? TitleComponent)?.also { titleComponent ->
            title.visibility = View.VISIBLE
            title.text = titleComponent.title
            // Description and button are reset first because a recycled view may still show them
            // from an earlier bind; a blank or missing description leaves them hidden.
            description.visibility = View.GONE
            moreBtn.visibility = View.GONE
            (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.let { descriptionComponent ->
                if (!descriptionComponent.description.isNullOrBlank()) {
                    val spanned = descriptionComponent.description.toHtml()
                    // INVISIBLE rather than GONE keeps the button's space, so revealing it after
                    // layout does not shift the row.
                    moreBtn.visibility = View.INVISIBLE
                    description.visibility = View.VISIBLE
                    // No text is assigned to the description here directly; the spanned text is
                    // passed to deepLinkHandler together with the view.
                    deepLinkHandler.handle(description, spanned)
                    description.fixMaxLines()
                    // Show the "more" button once the laid out text turns out to be truncated
                    description.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself on its first call, so the truncation
                            // check runs once per bind instead of on every later layout pass.
                            description.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // For example, a long description that is laid out as a cut-off prefix
                            // gives a string different from spanned, so the button appears; equal
                            // strings leave it INVISIBLE.
                            if (description.layout.text.toString() != spanned.toString()) {
                                moreBtn.visibility = View.VISIBLE
                            }
                        }
                    })
                }
            }

        } ?: run {
            // With no TitleComponent, the description is hidden too, even if one exists.
            title.visibility = View.GONE
            description.visibility = View.GONE
            moreBtn.visibility = View.GONE
        }
    }
}

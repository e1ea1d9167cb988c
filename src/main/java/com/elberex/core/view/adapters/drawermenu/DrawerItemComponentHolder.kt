/*
 * Menu row of the drawer. It takes its selected state, Glide-loaded icon, title and new-items
 * counter from the typed entries of ComponentData. A click reports the current data with the
 * "item" tag.
 */
package com.elberex.core.view.adapters.drawermenu

import android.view.View
import com.bumptech.glide.Glide
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import kotlinx.android.synthetic.main.item_drawer_menu.view.*

class DrawerItemComponentHolder(view: View, val listener: OnComponentClickListener) : ComponentHolder(view) {
    init {
        itemView.setOnClickListener {
            listener.onComponentClick(actualData, "item")
        }
    }

    override fun refreshState(actualData: ComponentData) {
        itemView.apply {
            // Selection depends only on whether IsSelectedComponent is present.
            isSelected = actualData.contains(IsSelectedComponent)
            Glide.with(itemView.context).asDrawable().let {
                val error = (actualData.data[ImageErrorComponent::class.java] as? ImageErrorComponent)?.drawableRes
                val url = (actualData.data[ImageComponent::class.java] as? ImageComponent)?.image?.origin?.url
                // A placeholder is set only when ImageErrorComponent supplies a resource. Without
                // an ImageComponent the url is null and is still handed to load.
                if (error != null)
                    it.placeholder(error)
                it.load(url)
            }.into(icon)
            title.text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
            // A missing IsNewCountComponent counts as 0.
            item_counter.setCount((actualData.data[IsNewCountComponent::class.java] as? IsNewCountComponent)?.count ?: 0)
        }
    }
}

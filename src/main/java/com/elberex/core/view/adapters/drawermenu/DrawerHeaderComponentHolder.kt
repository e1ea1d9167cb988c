/*
 * Header row of the drawer. A click reports the currently bound data with the "item" tag.
 * refreshState fills the image and the name from the ImageComponent and TitleComponent entries,
 * passing null when an entry is absent.
 */
package com.elberex.core.view.adapters.drawermenu

import android.view.View
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import kotlinx.android.synthetic.main.item_drawer_header.view.*

class DrawerHeaderComponentHolder(view: View, val listener: OnComponentClickListener) : ComponentHolder(view) {
    init {
        itemView.setOnClickListener {
            // actualData is read when the click happens, so the report carries the data bound most
            // recently.
            listener.onComponentClick(actualData, "item")
        }
    }

    override fun refreshState(actualData: ComponentData) {
        itemView.apply {
            image.setImage((actualData.data[ImageComponent::class.java] as? ImageComponent)?.image)
            name.text = (actualData.data[TitleComponent::class.java] as? TitleComponent)?.title
        }
    }
}

/*
 * Sync widget row of the drawer. Tapping the sync image reports the data with the "sync" tag and
 * spins the image. refreshState sets the row height from HasStatisticComponent.
 */
package com.elberex.core.view.adapters.drawermenu

import android.view.View
import android.widget.FrameLayout
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasStatisticComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener

class SyncComponentHolder(view: View, val listener: OnComponentClickListener) : ComponentHolder(view) {
    init {
        itemView.findViewById<View>(R.id.sync_image).setOnClickListener {
            listener.onComponentClick(actualData, "sync")
            // rotationBy is relative, so each tap adds another full turn over 1.5 s, even while an
            // earlier spin is still running.
            it.animate()
                .rotationBy(360f)
                .setDuration(1500L)
                .start()
        }
    }

    override fun refreshState(actualData: ComponentData) {
        // The existing LayoutParams object is changed in place rather than replaced.
        itemView.apply {
            // Collapse the widget when there are no statistics
            layoutParams.height = if (actualData.contains(HasStatisticComponent))
                FrameLayout.LayoutParams.WRAP_CONTENT
            else
                0
        }
    }
}

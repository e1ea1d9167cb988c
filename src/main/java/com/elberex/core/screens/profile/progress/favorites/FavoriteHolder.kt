/*
 * Binds one favorite entry to a card. refreshState pushes the entry into the material view and,
 * for team entries, also sets a placeholder and a wide image. The click handlers registered at
 * construction forward taps to the presenter.
 */
package com.elberex.core.screens.profile.progress.favorites

import android.view.View
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ImageWideErrorResourceComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.MaterialComponentView

class FavoriteHolder(view: View,
                     presenter: BaseProfileMainPresenter<*, *, *,*,*>,
                     val callback: (position: Int) -> Unit) : ComponentHolder(view) {

    init {
        // The inner card container gets its own listener, separate from the whole-item listener
        // below.
        itemView.findViewById<View>(R.id.favorite_card_container)
                .setOnClickListener(FavoriteCardClickListener(this, presenter))
        itemView.setOnClickListener {
            // Reads the data most recently bound to this holder at click time, not at
            // construction; if there is no IdComponent, the tap is ignored.
            val idComponent = actualData.data.get(IdComponent::class.java) as? IdComponent
            if (idComponent != null) {
                presenter.onWidgetClick("favorites", idComponent.id, actualData)
            }
        }
    }

    override fun refreshState(actualData: ComponentData) {
        val typeComponent = actualData.data.get(TypeStringComponent::class.java) as? TypeStringComponent
        itemView.findViewById<MaterialComponentView>(R.id.material_view).setMaterial(actualData)
        // Only entries typed "team" get extra image handling; other types keep what setMaterial
        // applied.
        if (typeComponent?.type == "team") {
            val resTeamIcon = actualData.data.get(ImageErrorComponent::class.java) as? ImageErrorComponent
            if (resTeamIcon != null) {
                itemView.findViewById<MaterialComponentView>(R.id.material_view)
                        .setPlaceholder(resTeamIcon.drawableRes)
            }
            // The wide image is passed even when the component is missing, in which case setImage
            // receives null.
            itemView.findViewById<MaterialComponentView>(R.id.material_view)
                    .setImage((actualData.data.get(ImageWideErrorResourceComponent::class.java) as? ImageWideErrorResourceComponent)?.image)
        }
    }
}

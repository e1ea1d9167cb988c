/*
 * Toggles an item's favorite state on the IO dispatcher, passing its id, title and image to the
 * interactor.
 */
package com.elberex.tasks.screens.task_details

import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.TitleComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FavoriteClickHandler(
    private val component: ComponentData,
    private val isFavorite: Boolean,
    private val presenter: TasksDetailsPresenter
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            // Sends the negation of the current flag, so an item that is already a favorite gets
            // unfavorited; any missing component is passed as null.
            presenter.interactor.setFavorite(
                (component.data[IdComponent::class.java] as? IdComponent)
                    ?.id,
                (component.data[TitleComponent::class.java] as? TitleComponent)?.title,
                (component.data[ImageComponent::class.java] as? ImageComponent)?.image,
                !isFavorite
            )
        }
    }
}

package com.elberex.core.screens.profile.progress.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.ComponentData
import com.elberex.core.screens.profile.BaseProfileMainPresenter

/** The star of a favorites card: the click goes to the presenter, which redraws the card after. */
class FavoriteCardClickListener(
    private val holder: FavoriteHolder,
    private val presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = (holder.itemView.parent as? RecyclerView)?.adapter as? FavoritesAdapter ?: return
        val data = adapter.getItem(holder.adapterPosition.takeIf { it >= 0 } ?: return)
        presenter.onWidgetClick("favorites", null, FavoriteClickArguments("favorites", data)) {
            holder.callback(holder.adapterPosition)
        }
    }
}

/** What a favorites card's click was on ("favorites": its star) and the card's data. */
class FavoriteClickArguments(val clickOn: String, val actualData: ComponentData)

/*
 * Binds one DiscoverBean onto a discover row and sends row, favorite and like taps to the
 * DiscoverClickListener. refreshState does all the binding. Small setters map the boolean flags to
 * visibility, selected state or colors. Each flag is applied only when both the bean and that flag
 * are non-null.
 */
package com.elberex.discover.screens.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.discover.R
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class DiscoverHolder<P : Presenter<*, *, *, *>>(
        view: View,
        presenter: P,
        private val timeFormatter: TimeFormatter,
        private val discoverClickListener: DiscoverClickListener
) : ScreenViewHolder<DiscoverBean?, P>(view, presenter) {

    private val tag: TextView = view.findViewById(R.id.item_disc_tag)
    private val image: ElberexImageComponentView = view.findViewById(R.id.item_disc_image)
    private val isNewIcon: View = view.findViewById(R.id.is_new)
    private val duration: TextView = view.findViewById(R.id.item_disc_duration)
    private val name: TextView = view.findViewById(R.id.item_disc_title)
    private val views: TextView = view.findViewById(R.id.views_text)
    private val likes: TextView = view.findViewById(R.id.likes_text)
    private val viewsIcon: ImageView = view.findViewById(R.id.views_icon)
    private val likesIcon: ImageView = view.findViewById(R.id.likes_icon)
    private val likesLayout: View = view.findViewById(R.id.likes_layout)
    private val favoriteLayout: View = view.findViewById(R.id.favorite_layout)
    private val isFavoriteImage: ImageView = view.findViewById(R.id.is_favorite_image)

    override fun refreshState(actualData: DiscoverBean?) {
        // The placeholder is set before setImage on every bind, so it is already in place when the
        // image is requested.
        image.setPlaceholder(ContextCompat.getDrawable(itemView.context, R.drawable.ic_stub_wide_material_component))
        image.setImage(actualData?.image)
        actualData?.isNew?.let { setIsNew(it) }
        name.text = actualData?.name
        // The tag label is hidden for every item.
        tag.visibility = View.GONE
        // The duration is widened to Long for formatTimerTest. A null bean or null duration sets
        // the text to null, which shows as empty.
        duration.text = actualData?.duration?.let { timeFormatter.formatTimerTest(it.toLong()) }
        views.text = actualData?.views.toString()
        likes.text = actualData?.likes.toString()
        actualData?.isLiked?.let { setIsLike(it) }
        actualData?.isViewed?.let { setIsView(it) }
        actualData?.isFavorite?.let { setIsFavorite(it) }
        // Listeners are reattached on each bind so they capture the bean currently shown.
        // adapterPosition is read when the tap happens, not at bind time, so it is the row's
        // position at that moment.
        itemView.setOnClickListener {
            actualData?.let {
                discoverClickListener.showVideoWithDialog(it, adapterPosition)
            }

        }
        favoriteLayout.setOnClickListener {
            actualData?.let {
                discoverClickListener.onFavoriteClick(it, adapterPosition)
            }
        }
        likesLayout.setOnClickListener {
            actualData?.let {
                discoverClickListener.onLikeClick(it, adapterPosition)
            }
        }
    }

    /**
     * Only toggles the selected state, so the image resource decides how a favorite looks.
     */
    private fun setIsFavorite(favorite: Boolean) {
        isFavoriteImage.isSelected = favorite
    }

    private fun setIsNew(isNew: Boolean) {
        isNewIcon.visibility = if (isNew) View.VISIBLE else View.GONE
    }

    /**
     * A liked item colors both the icon and the count with secondary; otherwise both use
     * mediumEmphasis. Colors are resolved from the title view's context on each call.
     */
    private fun setIsLike(isLiked: Boolean) {
        if (isLiked) {
            likesIcon.setColorFilter(name.context.resources.getColor(R.color.secondary))
            likes.setTextColor(name.context.resources.getColor(R.color.secondary))
        } else {
            likesIcon.setColorFilter(name.context.resources.getColor(R.color.mediumEmphasis))
            likes.setTextColor(name.context.resources.getColor(R.color.mediumEmphasis))
        }
    }

    /**
     * Same two-color rule as setIsLike, applied to the views icon and count.
     */
    private fun setIsView(isViewed: Boolean) {
        if (isViewed) {
            viewsIcon.setColorFilter(name.context.resources.getColor(R.color.secondary))
            views.setTextColor(name.context.resources.getColor(R.color.secondary))
        } else {
            viewsIcon.setColorFilter(name.context.resources.getColor(R.color.mediumEmphasis))
            views.setTextColor(name.context.resources.getColor(R.color.mediumEmphasis))
        }
    }
}

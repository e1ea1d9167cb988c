/*
 * Fills a material card from data, using the layout named by viewLayoutId. It has two ways in:
 * setMaterial takes a whole MaterialDataDs, and the overrides each take one piece, mostly as
 * ComponentData. The LinearLayout status_container is shared by all badge code, and showStatus
 * clears it before anything is added. Two image slots, image and image_wide, are switched against
 * each other, so setImage or setWideImage leaves only one of them visible.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ComponentMaterialDs
import com.elberex.core.data.ImageErrorResourceComponent
import com.elberex.core.data.ImageStyleComponent
import com.elberex.core.data.InRatingComponent
import com.elberex.core.data.IsFavoriteComponent
import com.elberex.core.data.IsFeminitiveComponent
import com.elberex.core.data.IsNecessarilyComponent
import com.elberex.core.data.IsOfflineComponent
import com.elberex.core.data.LikeComponent
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.data.ShowFavoriteComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.ViewsComponent
import com.elberex.core.data.api.Image

class MaterialComponentView : AbstractMaterialComponentView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Every findViewById below expects its id to exist in this layout, because each result is used
     * as a non-null view.
     */
    override val viewLayoutId: Int
        get() = R.layout.material_view_ds

    override fun setTitleView(visibility: Int, text: String) {
        findViewById<TextView>(R.id.title).let {
            it.setVisibility(visibility)
            it.text = text
        }
    }

    override fun setInfoView(visibility: Int, text: String) {
        findViewById<TextView>(R.id.info).let {
            it.setVisibility(visibility)
            it.text = text
        }
    }

    /**
     * Every dot becomes a comma, so "4.5" shows as "4,5". The star goes on the start side, filled
     * when the score is marked and empty otherwise. The other three sides are cleared to 0.
     */
    override fun setAverageMarkView(visibility: Int, text: String, isScoreMarked: Boolean) {
        findViewById<TextView>(R.id.average_mark).let {
            it.setVisibility(visibility)
            it.text = text.replace(".", ",")
            if (isScoreMarked) {
                it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_small_filled, 0, 0, 0)
            } else {
                it.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_small_empty, 0, 0, 0)
            }
        }
    }

    override fun setStateProgressBar(visibility: Int, progress: Int, max: Int) {
        findViewById<ProgressBar>(R.id.progress_materials_bar).let {
            it.setVisibility(visibility)
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. With an old max of 10, a progress of 50 set first would become 10 even
            // if the new max were 100.
            it.max = max
            it.progress = progress
        }
    }

    /**
     * This returns the same container that showStatus, showFlags and the badge overrides write
     * into.
     */
    override fun getBadgeContainer(): ViewGroup =
        findViewById<LinearLayout>(R.id.status_container)

    override fun clearStatusContainer() {
        findViewById<LinearLayout>(R.id.status_container).removeAllViews()
    }

    override fun addBadgeToContainer(view: View) {
        findViewById<LinearLayout>(R.id.status_container).addView(view)
    }

    /**
     * Title and info text are replaced, but their visibility is left as it was.
     */
    fun setMaterial(material: MaterialDataDs) {
        findViewById<TextView>(R.id.title).text = material.title
        findViewById<TextView>(R.id.info).text = material.info
        // The order matters. The private showStatus empties the container, then showFlags appends
        // to it, so swapping the two calls would wipe out the flag badges.
        showStatus(material.statuses, material.flags)
        showFlags(material.flags)
        // The bar is hidden first and shown only for a non-null progress with a count above zero.
        // For example, count 3 with max 10 shows 3/10, while count 0 leaves it gone.
        with(findViewById<ProgressBar>(R.id.progress_materials_bar)) {
            visibility = View.GONE
            material.progress?.let {
                if (it.count > 0) {
                    visibility = View.VISIBLE
                    max = it.max
                    progress = it.count
                }
            }
        }
        // For VIDEO the container is shown even when videoData is null, and the texts then keep
        // whatever they held before.
        if (material.type == MaterialDataTypeDs.VIDEO) {
            material.videoData?.let {
                findViewById<TextView>(R.id.views_text).text = it.views.toString()
                findViewById<TextView>(R.id.likes_text).text = it.likes.toString()
            }
            findViewById<ConstraintLayout>(R.id.likes_and_views_container).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.likes_and_views_container).visibility = View.GONE
        }
    }

    /**
     * NONE entries are dropped and the rest sorted by enum ordinal. Only the first status, the one
     * with the lowest ordinal, gets a badge. Null statuses give an empty list, so the container is
     * just cleared.
     */
    private fun showStatus(statuses: List<StatusMaterial>?, flags: List<ComponentMaterialDs>?) {
        val mutableList = statuses?.filter { it != StatusMaterial.NONE }?.toMutableList()
            ?: mutableListOf()
        findViewById<LinearLayout>(R.id.status_container).removeAllViews()
        if (mutableList.isNotEmpty()) {
            if (mutableList.size > 1) {
                mutableList.sortBy { it.ordinal }
            }
            with(mutableList.first()) {
                val hasSuccessFlag = statuses?.contains(StatusMaterial.SUCCESS) ?: false
                val hasFailureFlag = statuses?.contains(StatusMaterial.FAILURE) ?: false
                // The badge is inflated without a parent and then added to the container by hand.
                val statusTextView = FrameLayout.inflate(context, R.layout.status_text_view, null)
                findViewById<LinearLayout>(R.id.status_container).addView(statusTextView)
                statusTextView.findViewById<StatusTextView>(R.id.status_text).setStatus(this)
                // If flags is null, this counts as not feminitive. The result is passed to
                // invalidateText after the status is set.
                val isFeminitive = flags?.contains(IsFeminitiveComponent) ?: false
                statusTextView.findViewById<StatusTextView>(R.id.status_text)
                    .invalidateText(isFeminitive)
            }
        }
    }

    /**
     * This uses the lowest-ordinal tag. first() throws if tags is empty. Unlike the private
     * overload, it neither clears the container nor filters out NONE, so the badge is added after
     * whatever is already there.
     */
    override fun showStatus(tags: List<StatusMaterial>, componentData: ComponentData) {
        val material = tags.sortedBy { it.ordinal }.first()
        val statusTextView = inflateBadge(R.layout.status_text_view)
        findViewById<LinearLayout>(R.id.status_container).addView(statusTextView)
        statusTextView.findViewById<StatusTextView>(R.id.status_text).setStatus(material)
        statusTextView.findViewById<StatusTextView>(R.id.status_text)
            .invalidateText(componentData.contains(IsFeminitiveComponent))
    }

    /**
     * Flag badges are added in a fixed order: necessarily, then rating, then offline. Each one
     * appears at most once however often its flag repeats. Null flags add nothing.
     */
    private fun showFlags(flags: List<ComponentMaterialDs>?) {
        if (flags?.contains(IsNecessarilyComponent) == true) {
            val statusMarkView =
                FrameLayout.inflate(context, R.layout.status_flag_necessarily_view, null)
            findViewById<LinearLayout>(R.id.status_container).addView(statusMarkView)
        }
        if (flags?.contains(InRatingComponent) == true) {
            val statusRatingView =
                FrameLayout.inflate(context, R.layout.status_flag_rating_view, null)
            findViewById<LinearLayout>(R.id.status_container).addView(statusRatingView)
        }
        if (flags?.contains(IsOfflineComponent) == true) {
            val statusDownloadedView =
                FrameLayout.inflate(context, R.layout.status_flag_downloaded_view, null)
            findViewById<LinearLayout>(R.id.status_container).addView(statusDownloadedView)
        }
    }

    /**
     * A picture that has any size, or forTest set to true, goes into the regular slot with the
     * wide one hidden. With forTest the picture may be null. Any other case shows the wide slot
     * with a null image, and setWideImage then hides the regular one.
     */
    fun setImage(picture: Image?, forTest: Boolean = false) {
        if (picture?.hasAnySize() == true || forTest) {
            findViewById<ElberexImageComponentView>(R.id.image_wide).visibility = GONE
            findViewById<ElberexImageComponentView>(R.id.image).setImage(picture)
        } else {
            findViewById<ElberexImageComponentView>(R.id.image_wide).visibility = VISIBLE
            setWideImage(null)
        }
    }

    override fun hideWideImage() {
        findViewById<ElberexImageComponentView>(R.id.image_wide).visibility = GONE
    }

    /**
     * This shows the regular slot and hides the wide one, the reverse of setWideImage.
     */
    override fun setImage(imageRes: Image?) {
        findViewById<ElberexImageComponentView>(R.id.image).apply {
            setImage(imageRes)
            visibility = VISIBLE
            hideWideImage()
        }
    }

    override fun setWideImage(image: Image?) {
        findViewById<ElberexImageComponentView>(R.id.image_wide).apply {
            setImage(image)
            visibility = View.VISIBLE
        }
        findViewById<ElberexImageComponentView>(R.id.image).visibility = GONE
    }

    /**
     * The resource id is turned into a Drawable through ContextCompat. Only the regular image slot
     * gets it, and setPlaceholderWide covers the wide one.
     */
    override fun setPlaceholder(placeholder: Int) {
        findViewById<ElberexImageComponentView>(R.id.image).apply {
            setPlaceholder(ContextCompat.getDrawable(context, placeholder))
        }
    }

    override fun setImageStyle(style: ElberexImageComponentView.Style) {
        findViewById<ElberexImageComponentView>(R.id.image).apply {
            setStyle(style)
        }
    }

    fun setPlaceholderWide(placeholder: Int) {
        findViewById<ElberexImageComponentView>(R.id.image_wide).apply {
            setPlaceholder(ContextCompat.getDrawable(context, placeholder))
        }
    }

    override fun setPassageStatus(success: Boolean) {}

    /**
     * Both the ViewsComponent and the LikeComponent entries must be present in the data map. If
     * either is missing or of another type, the whole container is hidden.
     */
    override fun setLikes(componentData: ComponentData) {
        val viewsComponent = (componentData.data[ViewsComponent::class.java] as? ViewsComponent)
        val likeComponent = (componentData.data[LikeComponent::class.java] as? LikeComponent)
        if (viewsComponent == null || likeComponent == null) {
            findViewById<ConstraintLayout>(R.id.likes_and_views_container).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.views_text).text = viewsComponent.views.toString()
            findViewById<TextView>(R.id.likes_text).text = likeComponent.likes.toString()
            // Only the value 1 counts as liked and gives the filled icon. Any other value, such as
            // 0, gives the outline icon.
            if (likeComponent.liked == 1) {
                findViewById<ImageView>(R.id.likes_icon).setImageResource(R.drawable.ic_like_white_filled)
            } else {
                findViewById<ImageView>(R.id.likes_icon).setImageResource(R.drawable.ic_like_white_outline)
            }
            findViewById<ConstraintLayout>(R.id.likes_and_views_container).visibility = View.VISIBLE
        }
    }

    override fun setAlphaImage(alpha: Float) {

    }

    override fun setIsFavorite(componentData: ComponentData) {
        // The favorite container appears only when ShowFavoriteComponent is present. Its icon is
        // selected just when the data map holds an IsFavoriteComponent under that class key.
        if (componentData.contains(ShowFavoriteComponent)) {
            findViewById<FrameLayout>(R.id.favorite_card_container).visibility = VISIBLE

            val isFavorite =
                componentData.data[IsFavoriteComponent::class.java] is IsFavoriteComponent
            findViewById<AppCompatImageView>(R.id.favorite_card_icon).isSelected = isFavorite
        } else {
            findViewById<FrameLayout>(R.id.favorite_card_container).visibility = GONE
        }
    }

    override fun setHeader(componentData: ComponentData) {
        val imageStyle =
            componentData.data[ImageStyleComponent::class.java] as? ImageStyleComponent

        // An ImageStyleComponent with type 1 gives the header the surface colour and shows the
        // divider. A missing style or any other type goes to the else branch.
        if (imageStyle?.type == 1) {
            findViewById<FrameLayout>(R.id.header).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.surface
                )
            )

            findViewById<View>(R.id.header_divider).visibility = View.VISIBLE
        } else {
            // The background changes here only when an ImageErrorResourceComponent is present and
            // its stubColorInt is non-null. Otherwise the header keeps its current colour, and the
            // divider's visibility is not touched.
            val imageStub = componentData.data[ImageErrorResourceComponent::class.java] as?
                    ImageErrorResourceComponent

            if (imageStub != null) {
                imageStub.stubColorInt?.let {
                    findViewById<FrameLayout>(R.id.header).setBackgroundColor(it)
                }
            }
        }
    }
}

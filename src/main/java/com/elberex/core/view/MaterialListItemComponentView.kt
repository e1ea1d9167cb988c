/*
 * Implements the base material view's hooks against the material_list_item_view_ds layout, writing
 * title, info, images, progress, average mark and status badges into its views. There are two
 * images, image and image_wide. Only image_wide is shown or hidden here (setWideImage and
 * hideWideImage), while alpha changes reach both. Badges all go into status_container, which
 * clearStatusContainer, addBadgeToContainer, getBadgeContainer and setPassageStatus share.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsCheckedComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.api.Image
import kotlinx.android.synthetic.main.material_list_item_view_ds.view.*

class MaterialListItemComponentView : AbstractMaterialComponentView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    )

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    // Layout resource whose views every setter below writes to.
    override val viewLayoutId: Int get() = R.layout.material_list_item_view_ds

    // Both image views get the same alpha, so the dimming matches whichever one is showing.
    override fun setAlphaImage(alpha: Float) {
        image.alpha = alpha
        image_wide.alpha = alpha
    }

    override fun setTitleView(visibility: Int, text: String) {
        title.visibility = visibility
        title.text = text
    }

    override fun setPlaceholder(placeholder: Int) {
    }

    override fun setIsFavorite(componentData: ComponentData) {

    }

    override fun setInfoView(visibility: Int, text: String) {
        info.visibility = visibility
        info.text = text
    }

    override fun setHeader(componentData: ComponentData) {
    }

    // The marker shows if either condition holds: the tags include NEW, or the data carries
    // IsCheckedComponent. Otherwise it is GONE and takes no space.
    override fun showStatus(tags: List<StatusMaterial>, componentData: ComponentData) {
        if (tags.contains(StatusMaterial.NEW) || componentData.contains(IsCheckedComponent)) {
            is_new.visibility = View.VISIBLE
        } else {
            is_new.visibility = View.GONE
        }
    }

    override fun clearStatusContainer() {
        status_container.removeAllViews()
    }

    override fun addBadgeToContainer(view: View) {
        status_container.addView(view)
    }

    override fun setLikes(componentData: ComponentData) {
    }

    // max is set before progress because ProgressBar clamps progress to the current max; with an
    // old max of 5, progress 7 would be stored as 5.
    override fun setStateProgressBar(visibility: Int, progress: Int, max: Int) {
        progress_materials_bar.visibility = visibility
        progress_materials_bar.max = max
        progress_materials_bar.progress = progress
    }

    override fun getBadgeContainer(): ViewGroup = status_container

    // Adds a success or wrong indicator next to any badges already in the container and dims the
    // images to 0.2.
    override fun setPassageStatus(success: Boolean) {
        val layout = if (success) R.layout.status_indicator_success else R.layout.status_indicator_wrong
        status_container.addView(inflateBadge(layout))
        setAlphaImage(0.2f)
    }

    override fun setAverageMarkView(visibility: Int, text: String, isScoreMarked: Boolean) {
        average_mark.visibility = visibility
        // Every dot becomes a comma, so "4.5" shows as "4,5".
        average_mark.text = text.replace(".", ",")
        if (isScoreMarked) {
            // The star sits on the left; zeros leave the other three sides without a drawable.
            average_mark.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_small_filled, 0, 0, 0)
        } else {
            average_mark.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_small_empty, 0, 0, 0)
        }
    }

    override fun hideWideImage() {
        image_wide.visibility = View.GONE
    }

    override fun setImage(imageRes: Image?) {
        image.setImage(imageRes)
    }

    // The parameter shadows the image view's name, so only image_wide is referenced in this
    // method.
    override fun setWideImage(image: Image?) {
        image_wide.setImage(image)
        image_wide.visibility = View.VISIBLE
    }

    override fun setImageStyle(style: ElberexImageComponentView.Style) {
        image.setStyle(style)
    }
}

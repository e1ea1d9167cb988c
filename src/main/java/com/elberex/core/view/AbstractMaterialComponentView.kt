/*
 * A FrameLayout base for material cards. Every constructor inflates the subclass's layout into
 * this view, and setMaterial maps the optional parts of a ComponentData onto abstract setters that
 * the subclass implements. Each setMaterial call sets the title and info, hides the average mark
 * and progress bar, and clears the status container before refilling it. This way a reused card
 * keeps none of those from an earlier material.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ImageStyleComponent
import com.elberex.core.data.InfoComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Image

/**
 * A material's card: inflates its layout (viewLayoutId) and shows a material's components through
 * the setters its subclass implements.
 */
abstract class AbstractMaterialComponentView : FrameLayout {
    /**
     * Inflation runs in the superclass constructor, before the subclass's own fields are
     * initialised. The subclass must therefore return viewLayoutId without depending on its
     * fields.
     */
    constructor(context: Context) : super(context) { inflateLayout() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { inflateLayout() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { inflateLayout() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) { inflateLayout() }

    abstract val viewLayoutId: Int

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(viewLayoutId, this, true)
    }

    abstract fun setTitleView(visibility: Int, text: String)
    abstract fun setInfoView(visibility: Int, text: String)
    abstract fun setAverageMarkView(visibility: Int, text: String, isScoreMarked: Boolean)
    abstract fun setStateProgressBar(visibility: Int, progress: Int, max: Int)
    abstract fun getBadgeContainer(): ViewGroup
    abstract fun clearStatusContainer()
    abstract fun addBadgeToContainer(view: View)
    abstract fun showStatus(tags: List<StatusMaterial>, componentData: ComponentData)
    abstract fun hideWideImage()
    abstract fun setImage(imageRes: Image?)
    abstract fun setWideImage(image: Image?)
    abstract fun setPlaceholder(placeholder: Int)
    abstract fun setImageStyle(style: ElberexImageComponentView.Style)
    abstract fun setPassageStatus(success: Boolean)
    abstract fun setLikes(componentData: ComponentData)
    abstract fun setAlphaImage(alpha: Float)
    abstract fun setIsFavorite(componentData: ComponentData)
    abstract fun setHeader(componentData: ComponentData)

    /**
     * The badge container is passed only for its layout parameters and the view is not attached to
     * it. The caller adds it, for example through addBadgeToContainer.
     */
    fun inflateBadge(@LayoutRes layout: Int): View = LayoutInflater.from(context).inflate(layout, getBadgeContainer(), false)

    fun setMaterial(data: ComponentData) {
        val title = data[TitleComponent::class.java]?.title
        setTitleView(if (title.isNullOrEmpty()) GONE else VISIBLE, title ?: "")
        // Info falls back to the description only when there is no InfoComponent or its info is
        // null. An empty info does not fall back; it hides the view.
        val info = data[InfoComponent::class.java]?.info ?: data[DescriptionComponent::class.java]?.description
        setInfoView(if (info.isNullOrEmpty()) GONE else VISIBLE, info ?: "")
        setAverageMarkView(GONE, "", false)
        setStateProgressBar(GONE, 0, 0)
        clearStatusContainer()
        // NONE entries are dropped, and showStatus runs only if some status remains. Otherwise the
        // container, just cleared, stays empty.
        data[StatusComponent::class.java]?.statusMaterials?.filter { it != StatusMaterial.NONE }
            ?.takeIf { it.isNotEmpty() }?.let { showStatus(it, data) }
        // Only an image style type of 1 gives a circle. Any other value, or no component at all,
        // gives rounded corners.
        setImageStyle(if (data[ImageStyleComponent::class.java]?.type == 1) ElberexImageComponentView.Style.CIRCLE else ElberexImageComponentView.Style.ROUNDED)
        data[ImageErrorComponent::class.java]?.let { setPlaceholder(it.drawableRes) }
        val image = data[ImageComponent::class.java]?.image
        // Without an image, only hideWideImage is called. The placeholder above is set only when
        // an ImageErrorComponent is present.
        if (image != null) setImage(image) else hideWideImage()
        setLikes(data)
        setIsFavorite(data)
        setHeader(data)
    }
}

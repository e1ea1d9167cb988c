/*
 * Binds a material list row from ComponentData: an image or error placeholder, a status indicator
 * plus text status chips, title, description, lock or arrow, and a left-side marker. refreshState
 * clears the indicator and the chip container before applying statuses again, so rebinding a
 * recycled row does not stack chips from earlier data. A row click first notifies the listener,
 * then drops IsCheckedComponent and rebinds, which removes the "checked" chip. addStatus adds one
 * inflated chip per call to statusContainer.
 */
package com.elberex.core.view.adapters.materials

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elberex.core.R
import com.elberex.core.data.ClickableComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.HasOpenQuestionComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.IsCheckedComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsNewComponent
import com.elberex.core.data.IsVideoInProgressComponent
import com.elberex.core.data.StatusComponent
import com.elberex.core.data.StatusMaterial
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.view.ElberexImageComponentView
import com.elberex.core.view.StatusTextView
import com.elberex.core.view.SuccessIndicatorComponentView

class MaterialItemComponentHolder(view: View, clickListener: OnComponentClickListener) : ComponentHolder(view) {

    private val image = view.findViewById<ElberexImageComponentView>(R.id.image)
    /**
     * Shown instead of the image only when there is no usable image but an ImageErrorComponent
     * exists.
     */
    private val stub = view.findViewById<ElberexImageComponentView>(R.id.image_stub)
    private val title = view.findViewById<TextView>(R.id.title)
    private val description = view.findViewById<TextView>(R.id.description)
    private val arrow = view.findViewById<View>(R.id.arrow)
    private val status = view.findViewById<SuccessIndicatorComponentView>(R.id.status)
    private val lock = view.findViewById<View>(R.id.lock)
    private val content = view.findViewById<View>(R.id.content)
    private val statusContainer = view.findViewById<LinearLayout>(R.id.status_container)
    /**
     * Visible only while an IsVideoInProgressComponent is present.
     */
    private val leftsideStatus = view.findViewById<View>(R.id.leftside_status_view)

    init {
        itemView.setOnClickListener {
            clickListener.onComponentClick(actualData)
            // The listener still receives data containing IsCheckedComponent; only afterwards is
            // it removed and the row rebound locally.
            if (actualData.contains(IsCheckedComponent)) {
                actualData.minusAssign(IsCheckedComponent)
                refreshState(actualData)
            }
        }
    }

    override fun refreshState(actualData: ComponentData) {
        (actualData.data[ImageComponent::class.java] as? ImageComponent)?.image?.let {
            image.setImage(it)
            image.visibility = View.VISIBLE
            stub.visibility = View.GONE
        } ?: run {
            (actualData.data[ImageErrorComponent::class.java] as? ImageErrorComponent)?.let {
                // The error drawable becomes the stub's placeholder and its image is set to null.
                stub.setPlaceholder(ContextCompat.getDrawable(itemView.context, it.drawableRes))
                stub.setImage(null)
                stub.visibility = View.VISIBLE
                // The main image is kept INVISIBLE rather than GONE, so it still takes up its
                // layout space.
                image.visibility = View.INVISIBLE
            } ?: run {
                stub.visibility = View.GONE
                image.visibility = View.INVISIBLE
            }
        }
        // Statuses below are applied one by one, so the indicator and the chips from the previous
        // bind must be cleared first.
        status.clear()
        statusContainer.visibility = View.GONE
        statusContainer.removeAllViews()
        // Defaults to an empty string, so the scorm check works without a TypeStringComponent.
        val type = (actualData.data[TypeStringComponent::class.java] as? TypeStringComponent)?.type ?: ""
        (actualData.data[StatusComponent::class.java] as? StatusComponent)?.let {
            // Entries are handled in list order. For example, [SUCCESS, CHECKED] with
            // HasOpenQuestionComponent and IsCheckedComponent present calls setSuccess and adds
            // two CHECKED chips, one from each entry.
            it.statusMaterials.forEach {
                when (it) {
                    StatusMaterial.SUCCESS -> {
                        status.setSuccess()
                        (actualData.data[HasOpenQuestionComponent::class.java] as? HasOpenQuestionComponent)?.let {
                            if (actualData.contains(IsCheckedComponent)) {
                                addStatus(StatusMaterial.CHECKED)
                            }
                        }
                    }
                    StatusMaterial.FAILURE -> {
                        status.setFailure()
                        (actualData.data[HasOpenQuestionComponent::class.java] as? HasOpenQuestionComponent)?.let {
                            if (actualData.contains(IsCheckedComponent)) {
                                addStatus(StatusMaterial.CHECKED)
                            }
                        }
                    }
                    StatusMaterial.IN_PROGRESS -> {
                        // Items of type "scorm" never get the in-progress indicator.
                        if (type != "scorm") {
                            status.setInProgress()
                        }
                    }
                    StatusMaterial.CHECKED -> addStatus(StatusMaterial.CHECKED)
                    else -> {
                        // For any other status, the indicator changes only if the data also
                        // carries IsNewComponent.
                        if (actualData.contains(IsNewComponent)) {
                            status.setNew()
                        }
                    }
                }
            }
        } ?: run {
            status.clear()
        }
        (actualData.data[TitleComponent::class.java] as? TitleComponent)?.let {
            title.text = it.title
            title.visibility = View.VISIBLE
        } ?: run {
            title.visibility = View.GONE
        }
        (actualData.data[DescriptionComponent::class.java] as? DescriptionComponent)?.let {
            description.text = it.description
            description.visibility = View.VISIBLE
        } ?: run {
            description.visibility = View.GONE
        }
        // Lock takes precedence over clickability: a locked row hides the arrow whether or not it
        // is clickable, and its content is dimmed to half opacity.
        if (actualData.data[IsLockComponent::class.java] is IsLockComponent) {
            arrow.visibility = View.GONE
            lock.visibility = View.VISIBLE
            content.alpha = 0.5F
        } else {
            lock.visibility = View.GONE
            content.alpha = 1F

            // The arrow appears only for unlocked rows marked clickable.
            if (actualData.data[ClickableComponent::class.java] is ClickableComponent) {
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
            }
        }
        if (actualData.data[IsVideoInProgressComponent::class.java] is IsVideoInProgressComponent) {
            leftsideStatus.visibility = View.VISIBLE
        } else {
            leftsideStatus.visibility = View.GONE
        }
    }

    /**
     * Each call inflates a fresh chip with no parent, appends it, and makes the container visible,
     * so N calls leave N chips until the next refreshState clears them.
     */
    private fun addStatus(value: StatusMaterial) {
        val statusText = View.inflate(itemView.context, R.layout.status_text_view, null)
        statusContainer.visibility = View.VISIBLE
        statusContainer.addView(statusText)
        val statusTextView = statusText.findViewById<StatusTextView>(R.id.status_text)
        // The text is then chosen from the status read back from the view; any status not listed
        // keeps the layout's default text.
        statusTextView.status = value
        when (statusTextView.status) {
            StatusMaterial.SUCCESS -> statusTextView.text =
                statusTextView.context.getText(R.string.common_passed_fem_gen_status_text)
            StatusMaterial.FAILURE -> statusTextView.text =
                statusTextView.context.getText(R.string.common_failed_fem_gen_status_text)
            StatusMaterial.CHECKED -> statusTextView.text =
                statusTextView.context.getText(R.string.common_checked_status_text)
            StatusMaterial.NEW -> statusTextView.text =
                statusTextView.context.getText(R.string.common_new_fem_gen_status_text)
            StatusMaterial.IN_PROGRESS -> statusTextView.text =
                statusTextView.context.getText(R.string.common_in_progress_status_text)
            StatusMaterial.ON_CHECKING -> statusTextView.text =
                statusTextView.context.getText(R.string.common_under_check_status_text)
            StatusMaterial.ASSIGNED -> statusTextView.text =
                statusTextView.context.getText(R.string.common_assigned_lowcase_text)
            else -> Unit
        }
    }

}

package com.elberex.core.utils

import android.app.Dialog
import android.view.View
import android.view.ViewGroup

/**
 * Sizes of dialogs on large screens.
 */
object DialogUtils {

    private const val TABLET_WIDTH_PART = 0.6f

    /**
     * Makes the shown dialog a part of the screen's width (its content view keeps its height);
     * fullHeight also stretches it to the screen's height.
     */
    @JvmStatic
    fun resizeDialogWindow(dialog: Dialog?, view: View?, fullHeight: Boolean) {
        val window = dialog?.window ?: return
        val metrics = window.context.resources.displayMetrics
        val width = (metrics.widthPixels * TABLET_WIDTH_PART).toInt()
        val height = if (fullHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        window.setLayout(width, height)
        view?.requestLayout()
    }
}

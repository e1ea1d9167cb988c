/*
 * Each notify call shows a Toast in the given view's context; Length wraps the two Toast duration
 * constants.
 */
package com.elberex.core.services

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows a short message to the user over a view.
 */
object Notifier {

    /**
     * toastLength is the Toast constant passed straight to makeText.
     */
    enum class Length(val toastLength: Int) {
        SHORT(Toast.LENGTH_SHORT),
        LONG(Toast.LENGTH_LONG)
    }

    @JvmStatic
    fun notify(view: View, @StringRes text: Int, length: Length) {
        Toast.makeText(view.context, text, length.toastLength).show()
    }

    @JvmStatic
    fun notify(view: View, text: CharSequence, length: Length) {
        Toast.makeText(view.context, text, length.toastLength).show()
    }
}

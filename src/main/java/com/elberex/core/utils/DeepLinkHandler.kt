package com.elberex.core.utils

import android.widget.TextView

/**
 * Shows an HTML text in a TextView with its links made clickable: links of the app open inside
 * it, the others in their apps. The listener is told about every tapped link.
 */
interface DeepLinkHandler {
    fun handle(textView: TextView, html: CharSequence, linkListener: (() -> Unit)? = null)
}

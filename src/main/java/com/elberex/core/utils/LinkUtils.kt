package com.elberex.core.utils

import android.net.Uri

/**
 * Tells kinds of links apart.
 */
class LinkUtils {

    /**
     * True for a Zoom meeting link (zoom.us or a subdomain of it, or the zoommtg: scheme).
     */
    fun isZoomLink(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val uri = Uri.parse(url.trim())
        if (uri.scheme.equals("zoommtg", ignoreCase = true) || uri.scheme.equals("zoomus", ignoreCase = true)) {
            return true
        }
        val host = uri.host?.lowercase() ?: return false
        return host == "zoom.us" || host.endsWith(".zoom.us")
    }
}

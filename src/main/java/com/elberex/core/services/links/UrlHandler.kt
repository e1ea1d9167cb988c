package com.elberex.core.services.links

import android.content.Context

/**
 * Opens an address outside the app (browser, mail, phone).
 */
interface UrlHandler {
    /** False when no app on the device can open it. */
    fun openUrl(context: Context, url: String): Boolean
}

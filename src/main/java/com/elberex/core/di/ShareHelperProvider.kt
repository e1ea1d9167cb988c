package com.elberex.core.di

import android.app.Activity
import android.content.Intent
import java.lang.ref.WeakReference
import javax.inject.Singleton

/**
 * Shares texts and links of the app through the activity on screen (the share sheet of
 * Android). The main activity registers itself while it lives, and clears itself with null.
 */
@Singleton
class ShareHelperProvider {

    private var activity: WeakReference<Activity>? = null

    fun fromActivity(activity: Activity?): ShareHelperProvider {
        this.activity = activity?.let { WeakReference(it) }
        return this
    }

    fun getActivity(): Activity? = activity?.get()

    /**
     * Opens the share sheet for the text; false when no activity is registered.
     */
    fun share(text: String, title: String? = null): Boolean {
        val current = getActivity() ?: return false
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
        title?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
        current.startActivity(Intent.createChooser(intent, title))
        return true
    }
}

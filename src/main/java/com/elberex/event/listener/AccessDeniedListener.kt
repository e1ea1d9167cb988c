/*
 * Shows an access-revoked dialog for each access-denied event unless one is already open; once the
 * user confirms or cancels it, a logout event is fired on the app event bus.
 */
package com.elberex.event.listener

import android.app.Activity

import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents

/**
 * Tells the user that their access was revoked, then logs them out.
 */
class AccessDeniedListener(activity: Activity) : AppEventListener {

    private val dialog = ServerStateDialog(activity, R.string.app_access_denied_title, R.string.app_access_denied_message)

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.AccessDenied) {
            // The callback runs at most once per dialog, so the logout is fired only after the
            // user has closed the message.
            dialog.show {
                BaseApp.getApplication().appEventBus.fireEvent(CoreEvents.Logout())
            }
        }
    }
}

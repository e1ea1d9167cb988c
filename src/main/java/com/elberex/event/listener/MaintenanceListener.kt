/*
 * Shows a maintenance dialog for each maintenance event unless one is already open or the activity
 * is finishing; closing it triggers nothing else, so the session stays as it was.
 */
package com.elberex.event.listener

import android.app.Activity

import com.elberex.R
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents

/**
 * Tells the user that the server is under maintenance.
 */
class MaintenanceListener(activity: Activity) : AppEventListener {

    private val dialog = ServerStateDialog(activity, R.string.app_maintenance_title, R.string.app_maintenance_message)

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.Maintenance) {
            dialog.show()
        }
    }
}

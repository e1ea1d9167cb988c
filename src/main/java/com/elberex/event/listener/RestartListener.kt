package com.elberex.event.listener

import android.app.Activity

import com.elberex.core.app.RestartIntent
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents

/**
 * Closes the activity and starts the app anew when the app must restart.
 */
class RestartListener(private val activity: Activity) : AppEventListener {

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.Restart) {
            runOnMainThread {
                if (!activity.isFinishing) {
                    activity.finish()
                    activity.startActivity(RestartIntent())
                }
            }
        }
    }
}

package com.elberex.event.listener

import android.view.View

import com.elberex.R
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.Notifier

/**
 * Tells the user, over the given view, that an action ran out of memory.
 */
class OutOfMemoryListener(private val view: View) : AppEventListener {

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.OutOfMemory) {
            runOnMainThread {
                Notifier.notify(view, R.string.app_out_of_memory_text, Notifier.Length.LONG)
            }
        }
    }
}

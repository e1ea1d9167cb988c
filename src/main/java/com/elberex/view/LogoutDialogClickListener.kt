/*
 * Turns a logout dialog click into three signals in order: a core Logout event on the UI thread, a
 * system broadcast, then an analytics logout event.
 */
package com.elberex.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.analytics.AuthAnalyticService

internal class LogoutDialogClickListener(
    private val eventBus: Lazy<AppEventBus>,
    private val context: Activity,
    private val analyticService: Lazy<AuthAnalyticService>
) :
    DialogInterface.OnClickListener {
    /**
     * Ignores which, so any button wired here logs out; lazy dependencies resolve only at click
     * time.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        eventBus.value.fireEventOnUiThread(CoreEvents.Logout())
        context.sendBroadcast(Intent("com.elberex.logout"))
        analyticService.value.sendLogoutEvent()
    }
}

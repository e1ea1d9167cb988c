/*
 * Handles only company-disabled events: it shows a dialog explaining that the company is disabled
 * and fires a logout event once the user confirms or cancels it.
 */
package com.elberex.event.listener

import android.app.Activity

import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents

/**
 * Tells the user that their company is disabled, then logs them out.
 */
class CompanyDisabledListener(activity: Activity) : AppEventListener {

    private val dialog = ServerStateDialog(activity, R.string.app_company_disabled_title, R.string.app_company_disabled_message)

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.CompanyDisabled) {
            // If the dialog is already shown or the activity is finishing, show does nothing, so
            // repeated events do not stack dialogs or fire extra logouts.
            dialog.show {
                BaseApp.getApplication().appEventBus.fireEvent(CoreEvents.Logout())
            }
        }
    }
}

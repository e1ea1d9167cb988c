/*
 * Builds a confirmation dialog for logging out, shows it at once and returns the shown
 * AlertDialog. Only the positive button has a listener, which gets the activity and lazily
 * resolved event bus and auth analytics service.
 */
package com.elberex.view

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.analytics.AuthAnalyticService

/**
 * Asks the user to confirm the log out; confirming logs out through LogoutDialogClickListener,
 * cancelling just closes the dialog.
 */
class LogoutDialog private constructor() {

    companion object {
        /**
         * invoke lets callers write LogoutDialog(activity) although the constructor is private,
         * and the lazy wrappers put off both injection lookups until the listener reads them.
         */
        operator fun invoke(activity: Activity): AlertDialog =
            AlertDialog.Builder(activity)
                .setTitle(R.string.app_logout_dialog_title)
                .setMessage(R.string.app_logout_dialog_message)
                .setPositiveButton(
                    R.string.app_logout_dialog_confirm,
                    LogoutDialogClickListener(
                        lazy { BaseApp.inject(AppEventBus::class.java) },
                        activity,
                        lazy { BaseApp.inject(AuthAnalyticService::class.java) }
                    )
                )
                .setNegativeButton(R.string.app_logout_dialog_cancel, null)
                .show()
    }
}

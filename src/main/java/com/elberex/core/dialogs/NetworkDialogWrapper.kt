/*
 * Runs an action at once unless the active network is both cellular and metered; only then does an
 * OK/cancel dialog ask first, with the same listener serving both paths.
 */
package com.elberex.core.dialogs

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Asks before something heavy is loaded over a mobile (metered) connection; on any other
 * connection the action runs at once.
 */
class NetworkDialogWrapper {

    fun showNetworkDialog(context: Context, @StringRes message: Int, onConfirm: DialogInterface.OnClickListener) {
        if (!isMetered(context)) {
            // No dialog was shown, so the listener gets a null dialog and must not use it.
            onConfirm.onClick(null, DialogInterface.BUTTON_POSITIVE)
            return
        }
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, onConfirm)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun isMetered(context: Context): Boolean {
        // A missing service, active network or capabilities counts as not metered, so the action
        // runs without asking.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
        // Both checks must hold: a metered Wi-Fi link does not ask, nor does an unmetered cellular
        // one.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) && manager.isActiveNetworkMetered
    }
}

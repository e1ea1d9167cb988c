package com.elberex.event.listener

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AlertDialog

import com.elberex.R

/**
 * The one dialog an event listener keeps open over its activity: a new event while it is shown
 * does not stack another one.
 */
internal class ServerStateDialog(
    private val activity: Activity,
    private val title: Int,
    private val message: Int
) {
    private var dialog: Dialog? = null

    /**
     * Shows the dialog on the main thread; onClosed runs once it is confirmed or cancelled.
     */
    fun show(onClosed: (() -> Unit)? = null) {
        runOnMainThread {
            if (activity.isFinishing || dialog?.isShowing == true) return@runOnMainThread
            var closed = false
            val close = {
                if (!closed) {
                    closed = true
                    onClosed?.invoke()
                }
            }
            dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.app_dialog_ok) { _, _ -> close() }
                .setOnCancelListener { close() }
                .show()
        }
    }
}

internal fun runOnMainThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        Handler(Looper.getMainLooper()).post(action)
    }
}

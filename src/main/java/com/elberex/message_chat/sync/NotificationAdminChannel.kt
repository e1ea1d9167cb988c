package com.elberex.message_chat.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat

import com.elberex.R
import com.elberex.core.app.LauncherIntent
import com.elberex.screens.android.di.AppContext

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The system notifications of the company's admin channel (pushes from the server). A tap opens
 * the notification's link through the launcher, as a tapped link would.
 */
@Singleton
class NotificationAdminChannel @Inject constructor(@AppContext private val context: Context) {

    companion object {
        const val CHANNEL_ID = "admin_channel"
    }

    /**
     * Shows (or, for the same id, replaces) a notification. It opens deeplink, or else
     * elementDeeplink, or else the app; elementId keeps the tap actions of different elements apart.
     */
    fun showNotificationAdminChannel(
        id: Int,
        deeplink: String?,
        elementId: Int,
        title: String?,
        body: String?,
        elementDeeplink: String?
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        createChannel(manager)
        val link = deeplink?.takeIf { it.isNotEmpty() } ?: elementDeeplink?.takeIf { it.isNotEmpty() }
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        val intent = PendingIntent.getActivity(context, elementId, LauncherIntent(link), flags)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title ?: context.getString(R.string.app_name))
            .setContentText(body ?: "")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(intent)
            .build()
        manager.notify(id, notification)
    }

    private fun createChannel(manager: NotificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.links_admin_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }
}

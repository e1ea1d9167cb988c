package com.elberex.reminder

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started after login to schedule the reminders of the modules. The modules keep their own
 * reminder handlers (SupportServicesStore); none of them asks for a schedule yet, so the service
 * finishes as soon as it is started.
 */
class ReminderService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

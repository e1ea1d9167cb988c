package com.elberex.core.utils

import android.os.SystemClock
import javax.inject.Singleton

/**
 * Marks that a link of the app is being opened, so that the screens it passes on the way (the
 * start screens, a restart) know not to open their own content meanwhile. The mark lasts until
 * it is finished or for a few seconds.
 */
@Singleton
class DeeplinkProcessing {

    @Volatile
    private var startedAt: Long = NOT_STARTED

    fun runDeeplinkProcessing() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun finishDeeplinkProcessing() {
        startedAt = NOT_STARTED
    }

    fun isDeeplinkProcessing(): Boolean {
        val started = startedAt
        return started != NOT_STARTED && SystemClock.elapsedRealtime() - started < TIMEOUT_MS
    }

    companion object {
        private const val NOT_STARTED = -1L
        private const val TIMEOUT_MS = 5_000L
    }
}

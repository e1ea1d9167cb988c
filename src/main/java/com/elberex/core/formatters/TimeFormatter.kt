package com.elberex.core.formatters

import java.util.Locale

/**
 * Durations for the user.
 */
class TimeFormatter {

    /**
     * A duration in seconds as "m:ss", or "h:mm:ss" from an hour on.
     */
    fun formatTimerTest(seconds: Long): String {
        val total = seconds.coerceAtLeast(0)
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        else String.format(Locale.US, "%d:%02d", minutes, secs)
    }
}

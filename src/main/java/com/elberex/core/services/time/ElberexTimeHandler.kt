/*
 * Formats server timestamps given in seconds by turning them into milliseconds first. Each call
 * builds its own SimpleDateFormat in the default locale, so no formatter is shared between calls
 * or threads.
 */
package com.elberex.core.services.time

import android.content.Context
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Singleton

/**
 * The app's TimeHandler: dates as "dd.MM.yyyy", times as "HH:mm", relative days through
 * Android's DateUtils.
 */
@Singleton
class ElberexTimeHandler : TimeHandler {

    override fun getFormattedDate(seconds: Long): String =
        SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(Date(seconds * 1000L))

    override fun getDateWithTimeFirst(context: Context, seconds: Long): String =
        SimpleDateFormat("$TIME_PATTERN $DATE_PATTERN", Locale.getDefault()).format(Date(seconds * 1000L))

    override fun getRelativeDateWithoutDay(context: Context, seconds: Long): String {
        val millis = seconds * 1000L
        val now = System.currentTimeMillis()
        // Relative text is used only for times less than a week from now that are also less than
        // two days in the past. A future time always passes the second check, so now plus 3 hours
        // gets a relative day. For example, 30 hours ago gives a relative day, while 3 days ago
        // gives the full date with its year.
        return if (Math.abs(now - millis) < DateUtils.WEEK_IN_MILLIS && isWithinTwoDays(millis, now)) {
            DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.DAY_IN_MILLIS).toString()
        } else {
            DateUtils.formatDateTime(
                context,
                millis,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
            )
        }
    }

    private fun isWithinTwoDays(millis: Long, now: Long) = now - millis < 2 * DateUtils.DAY_IN_MILLIS

    companion object {
        private const val DATE_PATTERN = "dd.MM.yyyy"
        private const val TIME_PATTERN = "HH:mm"
    }
}

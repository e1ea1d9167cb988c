package com.elberex.core.services.time

import android.content.Context

/**
 * Formats the server's times (seconds since 1970) for the user, in the device's time zone and
 * language.
 */
interface TimeHandler {

    /** The date, e.g. "17.12.2026". */
    fun getFormattedDate(seconds: Long): String

    /** The time then the date, e.g. "14:05 17.12.2026". */
    fun getDateWithTimeFirst(context: Context, seconds: Long): String

    /** "today", "yesterday" or the date without the weekday, e.g. "17 December 2026". */
    fun getRelativeDateWithoutDay(context: Context, seconds: Long): String
}

package com.elberex.events.screens.details

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The parts of a moment (in the device's time zone) that an event's date block shows.
 */
class EventsCalendarData {

    private val target = Calendar.getInstance()

    fun setTarget(timeMillis: Long) {
        target.timeInMillis = timeMillis
    }

    fun isToday(): Boolean {
        val now = Calendar.getInstance()
        return now.get(Calendar.YEAR) == target.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    }

    /** "09:30". */
    fun getTargetTimeString(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(target.time)

    fun getTargetDay(): Int = target.get(Calendar.DAY_OF_MONTH)

    /** "Mar". */
    fun getTargetMonthName(): String = SimpleDateFormat("LLL", Locale.getDefault()).format(target.time)
}

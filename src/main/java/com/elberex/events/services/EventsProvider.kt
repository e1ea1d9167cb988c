/*
 * Stores and queries event records through a DAO-backed base keyed by Int, and writes a single
 * event into the device calendar with a reminder. Numeric filter codes are turned into query
 * clauses by getList, which is the shared selection step: dropPlans and dropEvents take its result
 * and keep only rows with withoutDate 1 or 0, and setEvents runs one of them before adding the new
 * rows for its scope. The counting members catch any query failure and report false or 0 instead
 * of throwing.
 */
package com.elberex.events.services

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.events.EventDto
import com.elberex.events.R
import com.elberex.events.deeplinks.EventCategory
import com.elberex.events.deeplinks.EventsFormatter
import com.elberex.events.deeplinks.EventsFormatterArguments
import com.elberex.objectstore.DaoExtender

import java.util.TimeZone

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsProvider @Inject constructor(dao: EventsDao,
                                         @BaseUrl private var baseUrl: String,
                                         @CompanyId private var companyId: Int)
    : DaoExtender<Int, EventDto>(dao, EventDto::class.java) {


    private val context = BaseApp.getApplication().assembly.getInstance(Context::class.java)
    private val coreStringProvider = BaseApp.getApplication().assembly.getInstance(StringProvider::class.java)

    /**
     * True when at least one row has without_date set to 1; any query failure reads as false.
     */
    val hasPlans: Boolean
        get() {
            return try {
                dao.queryBuilder().where()
                        .eq("without_date", 1)
                        .countOf() > 0
            } catch (any: Throwable) {
                false
            }
        }

    /**
     * Filter codes map to clauses: 1 gives visit_type 1, 2 gives visit_type 2, 4 gives type 1, 3
     * gives type 2 and 5 gives type 3. A null list skips filtering and returns list.
     */
    fun getList(filters: List<Int>?): List<EventDto>? {
        if (filters == null) return list
        val queryBuilder = dao.queryBuilder()
        val where = queryBuilder.where()
        val isOffline = filters.contains(2)
        val isOnline = filters.contains(1)
        val isMeeting = filters.contains(4)
        val isLive = filters.contains(3)
        val isBlended = filters.contains(5)
        // Becomes true once a type clause is written, so each later type clause is joined to it
        // with or.
        var isNotPreviousAction = false
        val logicalOne = when {
            isOnline -> when {
                // With both codes 1 and 2 the two visit types are or-ed together, so filters [1,
                // 2] match visit_type 1 or 2.
                isOffline -> where.eq("visit_type", 1).or().eq("visit_type", 2)
                else -> where.eq("visit_type", 1)
            }
            isOffline -> where.eq("visit_type", 2)
            else -> null
        }
        // The type clauses are appended to the same where builder that holds the visit-type
        // clauses.
        if (isMeeting) {
            where.eq("type", 1)
            isNotPreviousAction = true
        }
        if (isLive) {
            if (isNotPreviousAction)
                where.or()
        where.eq("type", 2)
            isNotPreviousAction = true
        }
        if (isBlended) {
            if (isNotPreviousAction)
                where.or()
            where.eq("type", 3)
        }

        val isType = isMeeting || isLive || isBlended
        // When no known code is present, for example [] or [7], no clause was added and the result
        // is list.
        if (logicalOne == null && !isType) return list
        // The visit-type and type groups are joined with and only when both are present; otherwise
        // the builder is queried as it stands. For example, [1, 4] gives visit_type 1 combined
        // with type 1.
        val logicalType = if (logicalOne != null && isType) where.and(logicalOne, where) else where

        return logicalType.query()
    }

    fun dropPlans(filters: List<Int>?) {
        deleteListObjects(getList(filters)?.filter { it.withoutDate == 1 })
    }

    fun dropEvents(filters: List<Int>?) {
        deleteListObjects(getList(filters)?.filter { it.withoutDate == 0 })
    }

    /**
     * Loads only the end_date column of the row; returns 0 when no row has this id.
     */
    fun getDate(id: Int): Long {
        val eventDto = dao.queryBuilder()
                .selectColumns("end_date")
                .where().idEq(id).queryForFirst()
        return eventDto?.endDate ?: 0L
    }

    /**
     * Needs calendar access at runtime. Returns the new calendar event id as text, or null when no
     * visible calendar is found.
     */
    fun addEventToCalendar(moduleId: Int, event: EventDto): String? {
        val projection = arrayOf(CalendarContract.Calendars._ID)
        val cr = BaseApp.getApplication().contentResolver
        val timeZone = TimeZone.getDefault()
        // Prefers a visible primary calendar. Ordering by id ascending means the lowest matching
        // id is used.
        var cur: Cursor? = cr.query(CalendarContract.Calendars.CONTENT_URI,
                projection, "visible = 1 AND isPrimary=1", null, CalendarContract.Calendars._ID + " ASC")

        // Falls back to any visible calendar only when the primary query returned an empty cursor.
        // A null cursor skips the fallback and leads to the null return.
        if (cur != null && cur.count <= 0) {
            cur.close()
            cur = cr.query(CalendarContract.Calendars.CONTENT_URI,
                    projection, "visible = 1", null, CalendarContract.Calendars._ID + " ASC")
        }

        if (cur != null && cur.moveToFirst()) {
            val calID: Long? = cur?.getLong(0)
            val values = ContentValues().apply {
                // Stored times are multiplied by 1000 before being written to the calendar, for
                // example 1700000000 becomes 1700000000000.
                put(CalendarContract.Events.DTSTART, event.startDate * 1000)
                put(CalendarContract.Events.DTEND, event.endDate * 1000)
                put(CalendarContract.Events.TITLE, event.name)
                // Only type 3 events get the module deep link appended to the description, after a
                // localized label.
                if (event.type == 3) {
                    val link = getLink(moduleId, event.id)
                    put(CalendarContract.Events.DESCRIPTION, "${event.description}  ${context.resources.getString(R.string.events_where_text)}: $link")

                } else {
                    put(CalendarContract.Events.DESCRIPTION, event.description)
                }

                put(CalendarContract.Events.CALENDAR_ID, calID)
                put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.id)
            }
            val uri = cr.insert(CalendarContract.Events.CONTENT_URI, values)
            cur?.close()

            // The last segment of the inserted row's URI is the new event id. It is null if the
            // insert returned no URI.
            val eventId = uri?.lastPathSegment

            // A reminder of 1440 minutes fires one day before the start.
            val reminderMinutes = 1440
            val reminderValues = ContentValues().apply {
                // The ID of the event to attach the reminder to
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                // number of minutes before the event to remind
                put(CalendarContract.Reminders.MINUTES, reminderMinutes)
            }

            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues)

            return eventId

        } else {
            cur?.close()
            return null
        }
    }

    /**
     * Builds a SCHEDULED-category link for this module and event id.
     */
    private fun getLink(moduleId: Int, id: Int): String {
        return EventsFormatter().format(EventsFormatterArguments(moduleId, EventCategory.SCHEDULED, id))
    }

    fun getCountAllNewEvents(): Int {
        return try {
            dao.queryBuilder().where().eq("is_new", 1).countOf().toInt()
        } catch (any: Throwable) {
            any.printStackTrace()
            0
        }

    }

    /**
     * Rows with start_date 0 count as plans. All matching rows are loaded and the list size is
     * returned.
     */
    fun countNewPlans(): Int {
        return try {
            dao.queryBuilder().where().eq("start_date", 0).and().eq("is_new", 1).query().size
        } catch (any: Throwable) {
            0
        }
    }

    /**
     * Rows with a positive start_date count as events, which is the complement of countNewPlans
     * for non-negative dates.
     */
    fun countNewEvents(): Int {
        return try {
            dao.queryBuilder().where().gt("start_date", 0).and().eq("is_new", 1).query().size
        } catch (any: Throwable) {
            0
        }
    }


    /**
     * Clears the new flag on the stored row and writes it back through addObject.
     */
    fun dropIsNew(id: Int) {
        val mEventDTO = dao.queryBuilder().where().idEq(id).queryForFirst()
        mEventDTO?.new = 0

        addObject(mEventDTO)
    }

    /**
     * For "my_events" and "plans", only rows of that kind matching the filters are deleted before
     * adding. "all" passes the list to set. Any other scope, including null, changes nothing.
     */
    fun setEvents(it: List<EventDto>?, scope: String?, filters: List<Int>?){
        when(scope){
            "my_events" ->{
                this@EventsProvider.dropEvents(filters)
                this@EventsProvider.addList(it)
            }
            "plans" ->{
                this@EventsProvider.dropPlans(filters)
                this@EventsProvider.addList(it)
            }
            "all" ->{
                this@EventsProvider.set(it)
            }
        }
    }


}

/*
 * Taps a card's calendar button and reads back the rows it wrote into the device calendar provider
 * registered by the base class. One test checks the event row's title, start, zone and description
 * and the reminder linked to it. The other deletes every calendar first and expects a toast and no
 * event rows.
 */
package com.elberex.events;

import android.database.Cursor;
import android.provider.CalendarContract;

import com.elberex.core.services.events.EventDto;
import com.elberex.events.services.EventsProvider;

import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J10: a card's calendar button adds the event to the device's calendar with a reminder a day ahead. */
public class CalendarTest extends EventsTest {

    /**
     * Queries all rows and columns of a calendar provider table through the app's content
     * resolver.
     */
    private Cursor rows(android.net.Uri uri) {
        return app.getContentResolver().query(uri, null, null, null, null);
    }

    @Test
    public void eventIsAddedWithItsZoneAndAReminder() {
        logIn();
        open(LINK, 3);
        card("Product launch webinar").findViewById(R.id.add_to_calendar).performClick();
        assertEquals("The event was added to your calendar", toast());

        // The stored event with id 1 supplies the expected start date.
        EventDto webinar = app.getAssembly().getInstance(EventsProvider.class).getObject(1);
        Cursor event = rows(CalendarContract.Events.CONTENT_URI);
        assertTrue(event.moveToFirst());
        assertEquals("Product launch webinar", event.getString(event.getColumnIndex(CalendarContract.Events.TITLE)));
        // The stored start is in seconds while DTSTART is in milliseconds, hence the times 1000.
        // For example, a start of 1,700,000,000 s is expected as 1,700,000,000,000 ms.
        assertEquals(webinar.getStartDate() * 1000, event.getLong(event.getColumnIndex(CalendarContract.Events.DTSTART)));
        // The event is written in the device's default time zone.
        assertEquals(TimeZone.getDefault().getID(), event.getString(event.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE)));
        // A blended event's description ends with its link in the app.
        assertTrue(event.getString(event.getColumnIndex(CalendarContract.Events.DESCRIPTION)).endsWith("Where: https://elberex.app/app/events/7/scheduled/1"));

        Cursor reminder = rows(CalendarContract.Reminders.CONTENT_URI);
        assertTrue(reminder.moveToFirst());
        // The reminder's EVENT_ID must equal the event row's _id, which ties the two rows
        // together.
        assertEquals(event.getString(event.getColumnIndex("_id")), reminder.getString(reminder.getColumnIndex(CalendarContract.Reminders.EVENT_ID)));
        // 1440 minutes is 24 × 60, a reminder one day before the start.
        assertEquals(1440, reminder.getInt(reminder.getColumnIndex(CalendarContract.Reminders.MINUTES)));
    }

    @Test
    public void withoutAVisibleCalendarNothingIsAdded() {
        logIn();
        open(LINK, 3);
        // Deleting every calendar leaves the app nowhere to write the event.
        app.getContentResolver().delete(CalendarContract.Calendars.CONTENT_URI, null, null);
        card("Store safety training").findViewById(R.id.add_to_calendar).performClick();
        assertEquals("No calendar to add the event to", toast());
        assertEquals(0, rows(CalendarContract.Events.CONTENT_URI).getCount());
    }
}

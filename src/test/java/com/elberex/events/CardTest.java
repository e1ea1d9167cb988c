/*
 * Reads the fields of event cards through the base class's text helper, which gives null for a
 * view that is not visible. The first test checks three dated cards, then signs up on one and
 * waits for its status to change. The second test opens the plans tab and checks two plan cards.
 */
package com.elberex.events;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J8: a card shows the event's tags, dates and the user's status; signing up changes it. */
public class CardTest extends EventsTest {

    @Test
    public void cardsShowStatusTagsAndDatesAndSignUp() {
        logIn();
        open(LINK, 3);

        View webinar = card("Product launch webinar");
        assertEquals("New", text(webinar, R.id.is_new_status));
        assertEquals("Zoom", text(webinar, R.id.zoom));
        // Null here means the status view is hidden, not that it is empty.
        assertNull(text(webinar, R.id.status));
        assertEquals("Remote attendance", text(webinar, R.id.type));
        assertEquals("Sign up", text(webinar, R.id.sign_up));
        // Before sign-up the card shows the sign-up button and no event status.
        assertNull(text(webinar, R.id.event_status));
        assertEquals(View.VISIBLE, webinar.findViewById(R.id.date_layout).getVisibility());
        assertEquals(View.VISIBLE, webinar.findViewById(R.id.add_to_calendar).getVisibility());

        View training = card("Store safety training");
        assertEquals("Offline", text(training, R.id.status));
        assertNull(text(training, R.id.zoom));
        assertNull(text(training, R.id.type));
        assertEquals("I am going", text(training, R.id.event_status));
        assertNull(text(training, R.id.sign_up));

        View review = card("Quarterly sales review");
        assertEquals("Online", text(review, R.id.status));
        assertEquals("Completed", text(review, R.id.event_status));
        // A completed event offers no calendar button.
        assertEquals(View.GONE, review.findViewById(R.id.add_to_calendar).getVisibility());

        webinar.findViewById(R.id.sign_up).performClick();
        // The card is looked up again on each poll, because the list may rebind its views after
        // the sign-up.
        await("the new status", () -> "Under consideration".equals(text(card("Product launch webinar"), R.id.event_status)));
        assertNull(text(card("Product launch webinar"), R.id.sign_up));
    }

    @Test
    public void plansHaveNoDateAndAClosedOneCannotBeJoined() {
        logIn();
        open(LINK + "/plans", 2);
        View workshop = card("Customer service workshop");
        // A plan has no date, so both the date layout and the calendar button are gone.
        assertEquals(View.GONE, workshop.findViewById(R.id.date_layout).getVisibility());
        assertEquals(View.GONE, workshop.findViewById(R.id.add_to_calendar).getVisibility());
        assertEquals("Sign up", text(workshop, R.id.sign_up));
        // The course's places are taken: registration is closed.
        assertEquals("Registration is closed", text(card("Visual merchandising course"), R.id.event_status));
    }
}

/*
 * Gives the events tests a device calendar provider and helpers that open a link in the events
 * module and read its pages. open forwards the link, waits for the home screen and for the
 * expected number of rows, and then settles. The other helpers look up the selected page's list, a
 * card by name, a tab's title and badge, a view's text and the latest toast. Each lookup re-reads
 * the views from the current screen, so results follow whichever page is selected at call time.
 */
package com.elberex.events;

import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.calendar.CalendarProvider2;
import com.elberex.AppTest;
import com.elberex.events.screens.home.EventsHomeScreen;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/** Base of the events tests: anna signs in and opens the events module (id 7 of the seed). */
public abstract class EventsTest extends AppTest {

    /**
     * The module id under which the module manager keeps the events screens.
     */
    protected static final int MODULE = 7;
    protected static final String LINK = "https://elberex.app/app/events/7";

    @Before
    public void deviceCalendar() {
        // Registers the calendar provider before each test, so the calendar tests can write and
        // query events.
        Robolectric.setupContentProvider(CalendarProvider2.class, CalendarContract.AUTHORITY);
    }


    /** Opens the link into the module and waits for the server's events on the tab shown. */
    protected void open(String link, int rows) {
        app.getModuleManager().forward(link);
        follow();
        awaitScreen(MODULE, EventsHomeScreen.class);
        // An exact row count stands for the server's events having arrived. Waiting for any rows
        // could pass on a half-filled list.
        await("the events", () -> names().size() == rows);
        settle();
    }

    protected EventsHomeScreen home() {
        return (EventsHomeScreen) screen(MODULE);
    }

    /** The list of the page shown. */
    protected ViewGroup list() {
        // Only the selected page's list is read, so names and card see just that tab.
        return (ViewGroup) home().getPageScreens().get(home().getSelectedPage()).getView().getRoot().findViewById(R.id.list);
    }

    protected List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    protected View card(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            // contentEquals compares the CharSequence text directly, without first turning it into
            // a String.
            if (name.contentEquals(((TextView) list().getChildAt(i).findViewById(R.id.name)).getText())) {
                return list().getChildAt(i);
            }
        }
        // fail throws an AssertionError, so the null return after it is never reached.
        fail("no card " + name);
        return null;
    }

    /** The tab's title and badge ("Plans 1"; no number when there is no badge). */
    protected String tab(int index) {
        View tab = ((ViewGroup) home().getView().getRoot().findViewById(R.id.pager_tabs)).getChildAt(index);
        TextView badge = tab.findViewById(R.id.pager_tab_badge);
        return ((TextView) tab.findViewById(R.id.pager_tab_title)).getText()
                + (badge.getVisibility() == View.VISIBLE ? " " + badge.getText() : "");
    }

    protected static String text(View view, int id) {
        View child = view.findViewById(id);
        // Hidden or gone views give null, which lets tests use assertNull to show that a field is
        // not displayed. A visible view must be a TextView.
        return child.getVisibility() == View.VISIBLE ? ((TextView) child).getText().toString() : null;
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

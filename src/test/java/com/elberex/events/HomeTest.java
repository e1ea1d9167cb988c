package com.elberex.events;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** J7: the home shows the events and plans tabs with their new counts; a link picks the tab. */
public class HomeTest extends EventsTest {

    @Test
    public void tabsShowTheirEventsAndNewCounts() {
        logIn();
        open(LINK + "/scheduled", 3);
        assertEquals(List.of("Quarterly sales review", "Product launch webinar", "Store safety training"), names());
        await("the badges", () -> tab(0).equals("Events 1") && tab(1).equals("Plans 1"));

        ((android.view.ViewGroup) home().getView().getRoot().findViewById(R.id.pager_tabs)).getChildAt(1).performClick();
        await("the plans", () -> names().equals(List.of("Customer service workshop", "Visual merchandising course")));

        // A link to a dated event shows the events tab; to a plan, the plans tab.
        open(LINK + "/scheduled/2", 3);
        assertEquals(0, home().getSelectedPage());
        open(LINK + "/plans/4", 2);
        assertEquals(1, home().getSelectedPage());
        open(LINK + "/scheduled", 3);
        assertEquals(0, home().getSelectedPage());
    }
}

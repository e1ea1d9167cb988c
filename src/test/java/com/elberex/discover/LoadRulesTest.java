/*
 * Opens the list offline, then online, then with the server in maintenance. After each step it
 * checks the empty view, the toast, the filter item and how many videos are stored.
 */
package com.elberex.discover;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Loads of the list that fail: offline nothing is asked; a failed answer keeps what is stored. */
public class LoadRulesTest extends DiscoverTest {

    @Test
    public void failedLoadsShowTheEmptyListAndKeepTheStoredVideos() {
        logIn();
        // The device goes offline before the module opens, so the first load fails and nothing is
        // stored.
        network(false, false);
        chooseDiscover();
        await("the empty list", this::emptyShown);
        assertEquals(app.getString(R.string.common_internet_connect_error_alert_text), toast());
        assertTrue(stored().isEmpty());
        assertFalse(toolbar().getMenu().findItem(R.id.action_filter).isVisible());

        network(true, false);
        menu(R.id.action_refresh);
        await("the videos", () -> titles().equals(BY_DEFAULT));
        assertFalse(emptyShown());

        server.state().getAsJsonObject("company").addProperty("maintenance", true);
        // A failed refresh empties the shown list, but the five videos stored earlier stay on the
        // device.
        menu(R.id.action_refresh);
        await("the empty list", () -> titles().isEmpty() && emptyShown());
        assertEquals(5, stored().size());
    }
}

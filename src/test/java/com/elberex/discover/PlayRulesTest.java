/*
 * Drives the discover list through play taps under three network states and checks the toasts, the
 * screens and the server's view count that result. A row whose video has no file is tapped first.
 * Then the device goes offline. Last, the test plays twice while online, going back to the list
 * after each play.
 */
package com.elberex.discover;

import com.elberex.discover.screens.main.DiscoverMainAndroidScreen;
import com.elberex.discover.screens.video_screen.DiscoverVideoAndroidScreen;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Playing: off mobile data without a warning, a viewed video counted once; a video without a file
 * or a tap offline opens nothing.
 */
public class PlayRulesTest extends DiscoverTest {

    @Test
    public void onlyPlayableVideosOpenAndAViewCountsOnce() {
        openList();

        row("Fire safety basics").performClick();
        // The row with no file opens nothing and shows the not-loaded toast instead.
        assertEquals(activity.getString(R.string.common_error_data_not_loaded), toast());

        network(false, false);
        row("Welcome to the store").performClick();
        assertEquals(activity.getString(R.string.common_internet_connect_error_alert_text), toast());
        // Offline, the tap leaves the main screen in place.
        assertTrue(screen(MODULE) instanceof DiscoverMainAndroidScreen);

        // With the second flag false the test expects no dialog, so the video screen opens
        // straight away.
        network(true, false);
        for (int view = 0; view < 2; view++) {
            row("Welcome to the store").performClick();
            assertNull(dialog());
            awaitScreen(MODULE, DiscoverVideoAndroidScreen.class);
            activity.onBackPressed();
            awaitScreen(MODULE, DiscoverMainAndroidScreen.class);
            // Waiting for the default titles makes sure the next tap lands on the rebuilt list.
            await("the list", () -> titles().equals(BY_DEFAULT));
        }
        // After two plays both the server and the row read 121, so the second play by the same
        // user adds nothing.
        assertEquals(121, video(1).get("views").getAsInt());
        assertEquals("121", text(row("Welcome to the store"), R.id.views_text));
    }
}

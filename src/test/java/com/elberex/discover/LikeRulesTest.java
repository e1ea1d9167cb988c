/*
 * Puts the server into maintenance after the list has loaded, so the like request fails. The
 * connection-error toast must appear, while the row's count, the stored liked flag and the
 * server's likes all stay as before.
 */
package com.elberex.discover;

import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A like the server does not take is turned back, and the user is told. */
public class LikeRulesTest extends DiscoverTest {

    @Test
    public void aLikeThatFailsIsTurnedBack() {
        openList();
        View row = row("Welcome to the store");
        server.state().getAsJsonObject("company").addProperty("maintenance", true);

        row.findViewById(R.id.likes_layout).performClick();

        await("the error", () -> activity.getString(R.string.common_internet_connect_error_alert_text).equals(toast()));
        // 10 is this video's count before the tap, so an unchanged count means the like was turned
        // back.
        assertEquals("10", text(row, R.id.likes_text));
        assertFalse(stored().get(1).isLiked());
        assertEquals(10, video(1).get("likes").getAsInt());
    }
}

/*
 * Likes a video from its row, then undoes the like, waiting each time for the row's count to
 * change. It then checks the count's colour, the server's likes and liked_by list, and the stored
 * liked flag.
 */
package com.elberex.discover;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D5: a like and its undoing reach the server and show on the row. */
public class LikeTest extends DiscoverTest {

    @Test
    public void aLikeIsSentAndShownThenUndone() {
        openList();
        View row = row("Welcome to the store");

        row.findViewById(R.id.likes_layout).performClick();
        // The count goes from 10 to 11 and back, but not at once, so each change is awaited before
        // the other checks run.
        await("the like shown", () -> "11".equals(text(row, R.id.likes_text)));
        assertEquals(activity.getColor(R.color.secondary), ((TextView) row.findViewById(R.id.likes_text)).getCurrentTextColor());
        assertEquals(11, video(1).get("likes").getAsInt());
        assertEquals(1, video(1).getAsJsonArray("liked_by").size());
        assertTrue(stored().get(1).isLiked());

        row.findViewById(R.id.likes_layout).performClick();
        await("the like undone", () -> "10".equals(text(row, R.id.likes_text)));
        assertEquals(activity.getColor(R.color.mediumEmphasis), ((TextView) row.findViewById(R.id.likes_text)).getCurrentTextColor());
        assertEquals(10, video(1).get("likes").getAsInt());
        assertEquals(0, video(1).getAsJsonArray("liked_by").size());
        assertFalse(stored().get(1).isLiked());
    }
}

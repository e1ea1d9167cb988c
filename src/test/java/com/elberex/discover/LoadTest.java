/*
 * Opens the list and checks the rows against the default titles in order. It also checks which
 * rows carry the new mark, the formatted duration, the view and like counts, and the stored
 * copies.
 */
package com.elberex.discover;

import android.view.View;

import com.elberex.discover.data.beans.DiscoverBean;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D2: the server's videos go into the device's tables and onto the list, new ones marked. */
public class LoadTest extends DiscoverTest {

    @Test
    public void theServersVideosAreStoredAndListedWithTheirNewMarks() {
        openList();

        assertEquals(BY_DEFAULT, titles());
        assertEquals(View.VISIBLE, row("Greeting customers").findViewById(R.id.is_new).getVisibility());
        assertEquals(View.VISIBLE, row("Product range 2024").findViewById(R.id.is_new).getVisibility());
        assertEquals(View.GONE, row("Welcome to the store").findViewById(R.id.is_new).getVisibility());
        // The duration shows hours, then two-digit minutes and seconds.
        assertEquals("1:02:05", text(row("Greeting customers"), R.id.item_disc_duration));
        assertEquals("300", text(row("Greeting customers"), R.id.views_text));
        assertEquals("30", text(row("Product range 2024"), R.id.likes_text));

        Map<Integer, DiscoverBean> stored = stored();
        assertEquals(5, stored.size());
        assertEquals(2, stored.get(3).getCategoryId());
        assertTrue(stored.get(3).isNew());
        // Only the five listed videos are stored, and the seed's id 6 is not among them.
        assertFalse(stored.containsKey(6));
    }
}

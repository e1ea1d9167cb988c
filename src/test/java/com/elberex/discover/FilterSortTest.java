/*
 * Filters the list to one category sorted by popularity and checks the order of the rows. The
 * filter icon must change from the plain colour to the active one, and native graphics mode lets
 * its pixels be read.
 */
package com.elberex.discover;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D3: the dialog filters the list by category and sorts it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterSortTest extends DiscoverTest {

    @Test
    public void theDialogShowsOneCategoryByPopularity() {
        openList();
        assertFalse(filterActive());

        filter(R.id.discover_sort_popularity, "Service");

        assertEquals(List.of("Greeting customers", "Handling returns"), titles());
        assertTrue(filterActive());
    }
}

/*
 * Checks each sort of the discover list against a fixed order of titles and counts the analytics
 * events named by SORT around it. Loading and reloading the list must add no event, while each of
 * the four sort choices adds one. The cancelled filter dialog comes first, so the filter is
 * inactive and the list unchanged when the sorts begin.
 */
package com.elberex.discover;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The sorts' orders; no category chosen means all; a cancelled dialog filters nothing; the sort
 * is reported when the user changes it, not on loads.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SortRulesTest extends DiscoverTest {

    private static final String SORT = "discover_sort_click";

    @Test
    public void eachSortOrdersTheWholeListWhenNoCategoryIsChosen() {
        // The count is read before openList, so the test can show that the load itself sends no
        // sort event.
        long sorts = events(SORT);
        openList();
        assertEquals(sorts, events(SORT));

        menu(R.id.action_filter);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Rebuilds the options menu so that its state reflects the cancelled dialog before it is
        // checked.
        activity.invalidateOptionsMenu();
        assertFalse(filterActive());
        assertEquals(BY_DEFAULT, titles());

        filter(R.id.discover_sort_date);
        assertEquals(List.of("Fire safety basics", "Handling returns", "Greeting customers", "Product range 2024", "Welcome to the store"), titles());
        assertTrue(filterActive());
        filter(R.id.discover_sort_rating);
        assertEquals(List.of("Product range 2024", "Handling returns", "Welcome to the store", "Greeting customers", "Fire safety basics"), titles());
        filter(R.id.discover_sort_popularity);
        assertEquals(List.of("Greeting customers", "Welcome to the store", "Handling returns", "Product range 2024", "Fire safety basics"), titles());
        filter(R.id.discover_sort_default);
        assertEquals(BY_DEFAULT, titles());
        assertFalse(filterActive());
        // Four filter calls give four events, the return to the default sort included.
        assertEquals(sorts + 4, events(SORT));

        menu(R.id.action_refresh);
        await("the reload", () -> titles().equals(BY_DEFAULT));
        // The refresh reloads the list but the count stays at sorts + 4.
        assertEquals(sorts + 4, events(SORT));
    }
}

/*
 * Checks, on a tablet-sized configuration, that the store's list and a product's details share the
 * screen. Opening a product fills the right pane with its details while the list stays shown,
 * keeps its sorting menu and marks the product selected. Closing returns the right pane to the
 * empty-details screen and clears the mark. Views are looked up through ShopTest's find, which
 * searches the top module frame first, so the ids found belong to the store and not to the
 * dashboard below it.
 */
package com.elberex.gift_store;

import android.view.ViewGroup;

import com.elberex.gift_store.screens.details.ProductDetailsScreen;
import com.elberex.gift_store.screens.details_empty.ProductDetailsEmptyScreen;
import com.elberex.gift_store.screens.tablet.GiftsTabletScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** G10 and G7 on tablets: details open beside the list, with the list's menu; closing leaves the empty pane. */
@Config(qualifiers = "sw800dp-w1280dp-h800dp")
public class TabletTest extends ShopTest {

    @Test
    public void detailsOpenBesideTheListAndCloseToTheEmptyPane() {
        open(LINK);
        awaitScreen(MODULE, GiftsTabletScreen.class);
        await("the first page", () -> names().size() == 10);
        // The same pane object is kept for both halves, so it can be checked for the details
        // content appearing and then going away.
        ViewGroup right = (ViewGroup) view(R.id.screen_right);

        openProduct("Umbrella");
        assertTrue(screen(MODULE).getClass().getSimpleName(), screen(MODULE) instanceof ProductDetailsScreen);
        assertNotNull(right.findViewById(R.id.content));
        assertTrue(shown(R.id.list));
        assertTrue(product("Umbrella").isSelected());
        // The conditions view is hidden while details are open and shows again once the empty pane
        // is back.
        assertFalse(shown(R.id.conditions));
        assertNotNull(toolbar().getMenu().findItem(R.id.action_sorting));

        click(R.id.close);
        awaitScreen(MODULE, ProductDetailsEmptyScreen.class);
        assertEquals(null, right.findViewById(R.id.content));
        assertTrue(shown(R.id.conditions));
        assertFalse(product("Umbrella").isSelected());
        assertNotNull(toolbar().getMenu().findItem(R.id.action_sorting));
    }
}

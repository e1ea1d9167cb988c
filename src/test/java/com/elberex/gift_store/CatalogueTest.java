/*
 * Opens the gift list and checks its first rows, the user's balance and marks. It then scrolls to
 * load the next page and switches sorts. Each sort reloads from the first page, so the row count
 * falls back to ten.
 */
package com.elberex.gift_store;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G2: the catalogue pages, sorts, and shows the user's points and the changed-orders mark. */
public class CatalogueTest extends ShopTest {

    @Test
    public void theCataloguePagesSortsAndShowsThePoints() {
        openList();
        assertEquals(List.of("Branded mug", "Notebook", "Hoodie"), names().subList(0, 3));
        assertEquals("Your balance: 1250 points", text(R.id.user_points));
        assertTrue(shown(R.id.orders_new));
        assertEquals("150 points", text(product("Branded mug"), R.id.gift_price));
        assertTrue(shown(R.id.conditions));

        ((RecyclerView) view(R.id.list)).scrollBy(0, 300);
        // The 300-pixel scroll brings the next page, so the 10 rows become 12.
        await("the second page", () -> names().size() == 12);
        assertEquals("Tote bag", names().get(11));

        sort(R.id.sort_expensive);
        // The size of 10 shows that the sorted first page replaced the two pages loaded before.
        await("the dearest first", () -> names().size() == 10 && names().get(0).equals("Headphones"));
        assertEquals("Backpack", names().get(1));
        sort(R.id.sort_new);
        await("the newest first", () -> names().get(0).equals("Tote bag"));
    }

    /**
     * Reads the text of a view inside the given row, whether or not that view is visible.
     */
    protected String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}

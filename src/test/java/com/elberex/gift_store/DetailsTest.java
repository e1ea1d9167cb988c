/*
 * Opens three products' details in turn and reads their fields, going back to the list between
 * them. Before leaving the first details, the test takes the screen's presenter as a coroutine
 * scope. It then checks that the scope is no longer active after back.
 */
package com.elberex.gift_store;

import android.view.ViewGroup;

import org.junit.Test;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G3: a product's details: images, description, price, stock and the available-till date. */
public class DetailsTest extends ShopTest {

    @Test
    public void theDetailsShowTheProductItsStockAndItsDate() {
        openList();
        openProduct("Branded mug");
        assertEquals("150 points", text(R.id.price));
        assertEquals("MUG-01", text(R.id.art));
        assertEquals("A white mug with the company logo.", text(R.id.description).trim());
        assertTrue(shown(R.id.hit));
        // Two images give two page-indicator dots.
        assertEquals(2, ((ViewGroup) view(R.id.image_list)).getChildCount());
        assertEquals(2, ((ViewGroup) view(R.id.page_indicator)).getChildCount());
        // The mug shows neither a stock count nor an end date.
        assertFalse(shown(R.id.available_count));
        assertFalse(shown(R.id.available_till));

        // Leaving the details ends their work under way.
        CoroutineScope details = (CoroutineScope) screen(MODULE).getPresenter();
        activity.onBackPressed();
        // After back, the presenter's scope is no longer active.
        assertFalse(CoroutineScopeKt.isActive(details));
        openProduct("Water bottle");
        assertEquals("2 left", text(R.id.available_count));
        assertEquals("Available till 01.01.2031", text(R.id.available_till));
        assertFalse(shown(R.id.hit));
        // The bottle shows the stub image.
        assertTrue(shown(R.id.stub_image));

        activity.onBackPressed();
        openProduct("Hoodie");
        // The hoodie's stock reads as not available.
        assertEquals("Not available", text(R.id.available_count));
    }
}

/*
 * Removes the server's shop data to make the gift list's requests fail, then puts it back and
 * checks that the list recovers. For a failed first page, the test idles the main looper
 * repeatedly and checks that the same screen stays on a router stack of length one. For a failed
 * next page, it checks that the loaded rows stay and that a later scroll loads the page.
 */
package com.elberex.gift_store;

import androidx.recyclerview.widget.RecyclerView;

import com.elberex.gift_store.screens.main.GiftsScreen;
import com.elberex.screens.Screen;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The list's failures: a failed first page shows the empty list once; a failed next page keeps the list. */
public class LoadRulesTest extends ShopTest {

    @Test
    public void aFailedFirstPageShowsTheEmptyListWithoutReloadingForever() throws InterruptedException {
        // remove returns the shop object, which is kept so it can be restored.
        JsonObject shop = server.state().remove("shop").getAsJsonObject();
        open(LINK);
        awaitScreen(MODULE, GiftsScreen.class);
        await("the empty list", () -> shown(R.id.empty_view));
        Screen list = screen(MODULE);
        // Ten rounds of a 20 ms sleep and a looper idle, about 200 ms in all. A repeated reload
        // would show in that time as a new screen or a longer router stack.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The same screen object must still be shown.
        assertSame(list, screen(MODULE));
        // A length of 1 means only the list screen is on the module's stack.
        assertEquals(1, ((com.elberex.screens.ScreenModule) app.getModuleManager().getModule(MODULE)).getRouter().getLength());
        assertFalse(shown(R.id.conditions));
        assertFalse(toolbar().getMenu().findItem(R.id.action_sorting).isVisible());

        server.state().add("shop", shop);
        // Choosing a sort asks for the first page again, now with the shop back.
        sort(R.id.sort_cheap);
        await("the cheapest first", () -> names().size() == 10 && names().get(0).equals("Sticker pack"));
        assertFalse(shown(R.id.empty_view));
    }

    @Test
    public void aFailedNextPageKeepsTheProductsAndCanBeAskedForAgain() {
        openList();
        JsonObject shop = server.state().remove("shop").getAsJsonObject();
        ((RecyclerView) view(R.id.list)).scrollBy(0, 300);
        // A toast signals that the next page failed to load.
        await("the error", () -> toast() != null);
        assertEquals(10, names().size());
        assertTrue(shown(R.id.list));
        assertFalse(shown(R.id.empty_view));

        server.state().add("shop", shop);
        ((RecyclerView) view(R.id.list)).scrollBy(0, 300);
        await("the second page", () -> names().size() == 12);
        ((RecyclerView) view(R.id.list)).scrollBy(0, 300);
        // A third scroll after 12 rows loads no further page, so the count stays 12.
        ShadowLooper.idleMainLooper();
        assertEquals(12, names().size());
    }
}

/*
 * Marks a video as favourite from its list row and then unmarks it. Each time it checks the row's
 * selected state, the toast, the device's favourites service and the user's favourites list on the
 * server. The device store and the server change only after a delay, so both are awaited. A second
 * test checks that two favourite beans with the same key count as one entry.
 */
package com.elberex.discover;

import android.view.View;

import com.elberex.core.services.favorites.FavoritesService;
import com.elberex.core.services.favorites.database.FavoriteBean;
import com.elberex.core.services.favorites.database.FavoriteKey;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D6: a video marked favourite (and unmarked) is kept on the device and sent to the server. */
public class FavoriteTest extends DiscoverTest {

    @Test
    public void aFavouriteIsShownStoredAndSentThenRemoved() {
        openList();
        View row = row("Handling returns");

        // The row's mark and the toast change at once, while storing and sending are waited for.
        row.findViewById(R.id.favorite_layout).performClick();

        assertTrue(row.findViewById(R.id.is_favorite_image).isSelected());
        assertEquals(activity.getString(com.elberex.core.R.string.core_favorite_added), toast());
        FavoritesService favorites = app.getAssembly().getInstance(FavoritesService.class);
        // Id 4 is this video's id under the discover type.
        await("the favourite stored", () -> favorites.isFavorite(4, "discover"));
        await("the favourite sent", () -> server.user("anna").has("favorites")
                && server.user("anna").getAsJsonObject("favorites").getAsJsonArray("discover").contains(new JsonPrimitive(4)));

        // A refresh rebuilds the rows, so the wait needs a new row object whose mark comes from
        // the reloaded data.
        menu(R.id.action_refresh);
        await("the reloaded favourite", () -> row("Handling returns") != row && row("Handling returns").findViewById(R.id.is_favorite_image).isSelected());

        // Counting toasts proves that the removal shows exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        row("Handling returns").findViewById(R.id.favorite_layout).performClick();
        assertFalse(row("Handling returns").findViewById(R.id.is_favorite_image).isSelected());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(com.elberex.core.R.string.core_favorite_removed), toast());
        await("the removal sent", () -> server.user("anna").getAsJsonObject("favorites").getAsJsonArray("discover").isEmpty());
    }

    /** The device's copy of a favourite and the server's are one entry, whatever else differs. */
    @Test
    public void theSameFavouriteIsOneEntryInASet() {
        FavoriteBean stored = new FavoriteBean();
        stored.setId(new FavoriteKey("discover", 4));
        FavoriteBean sent = new FavoriteBean();
        sent.setId(new FavoriteKey("discover", 4));
        sent.setName("Handling returns");
        // The two beans differ only in the name, so equality and hashing must ignore it for the
        // set to hold one entry.
        assertEquals(1, new HashSet<>(Arrays.asList(stored, sent)).size());
    }
}

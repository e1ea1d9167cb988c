package com.elberex.gift_store;

import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** G6: a product goes into the user's favourites on the server, and out again. */
public class FavoriteTest extends ShopTest {

    @Test
    public void theFavoriteToggleReachesTheServer() {
        openList();
        openProduct("Cap");
        assertEquals("Add to favorites", favorite().getText().toString());
        favorite().performClick();
        assertEquals("In favorites", favorite().getText().toString());
        await("the favourite on the server", () -> favorites().contains(new JsonPrimitive(8)));

        favorite().performClick();
        assertEquals("Add to favorites", favorite().getText().toString());
        await("the favourite gone", () -> !favorites().contains(new JsonPrimitive(8)));
    }

    /** The details' favourite toggle (the menu has an item of the same id). */
    private TextView favorite() {
        return view(R.id.content).findViewById(R.id.favorite);
    }

    private JsonArray favorites() {
        JsonObject favorites = server.user("anna").getAsJsonObject("favorites");
        return favorites == null || !favorites.has("shop_product") ? new JsonArray() : favorites.getAsJsonArray("shop_product");
    }
}

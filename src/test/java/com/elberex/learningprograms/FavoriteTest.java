/*
 * Taps the favourite menu item on program 2's details and waits until the server's record for anna
 * lists 2 under its learning_program favourites.
 */
package com.elberex.learningprograms;

import com.elberex.R;
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

/** A program marked as favourite on its details reaches the server's favourites. */
public class FavoriteTest extends LearningTest {

    @Test
    public void theFavouriteMarkReachesTheServer() {
        open(LINK + "/programs/2");
        awaitScreen(MODULE, LearningProgramDetailsScreen.class);
        // Waiting for the title makes sure the program has loaded before its menu item is tapped.
        await("the program", () -> "Sales skills".equals(text(R.id.lp_details_title)));
        menu(R.id.favorite);
        await("the favourite sent", () -> {
            // The favorites object is null until the first favourite is stored, so it is checked
            // before use.
            JsonObject favorites = server.user("anna").getAsJsonObject("favorites");
            return favorites != null && favorites.has("learning_program")
                    && favorites.getAsJsonArray("learning_program").contains(new JsonPrimitive(2));
        });
    }
}

/*
 * Opens the rating module on a large tablet through the app's own link and checks the split
 * screen. The left pane lists places. The right pane, the divider and the conditions button show
 * together for a user who has points, and all hide for one who has none. The panes are plain
 * views, read through their plain_text.
 */
package com.elberex.rating;

import android.widget.TextView;

import com.elberex.rating.screens.RatingConditionsScreen;
import com.elberex.rating.screens.main.tablet.RatingMainTabletScreen;
import com.elberex.view.MainTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 17: the rating on a tablet; the user's place, the divider and the conditions button show and hide together. */
@Config(qualifiers = "sw800dp-w1280dp-h800dp")
public class RatingTabletTest extends MainTest {

    /**
     * Rating is module 9, named as "achievements/9" in the link.
     */
    private static final int MODULE = 9;

    private void openRating() {
        openMainAs("anna", "secret1");
        app.getModuleManager().forward("https://elberex.app/app/achievements/9");
        follow();
        awaitScreen(MODULE, RatingMainTabletScreen.class);
    }

    private boolean shown(int id) {
        return screen(MODULE).getView().getRoot().findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }

    /**
     * The root passed in may be either pane, or the whole screen.
     */
    private String text(android.view.View root) {
        return ((TextView) root.findViewById(com.elberex.core.R.id.plain_text)).getText().toString();
    }

    @Test
    public void aRatedUserSeesTheirPlaceBesideThePlacesAndOpensTheConditions() {
        openRating();
        // getLeft returns the list pane's screen. The places load after the screen shows.
        await("the places", () -> text(((RatingMainTabletScreen) screen(MODULE)).getLeft().getView().getRoot()).contains("1. Clara Smith, 150 points"));
        assertTrue(shown(R.id.divider) && shown(R.id.tablet_conditions) && shown(com.elberex.screens.android.R.id.screen_right));
        // The right pane holds anna's place, 2, behind Clara's 150 points.
        assertTrue(text(screen(MODULE).getView().getRoot().findViewById(com.elberex.screens.android.R.id.screen_right)).contains("place: 2"));

        screen(MODULE).getView().getRoot().findViewById(R.id.tablet_conditions).performClick();
        awaitScreen(MODULE, RatingConditionsScreen.class);
        assertTrue(text(screen(MODULE).getView().getRoot()).contains("Points come from passed tests"));
    }

    @Test
    public void anUnratedUserSeesNoRightPane() {
        // Removing anna's points entry leaves her unrated. Any one of the three elements showing
        // makes the check fail.
        server.state().getAsJsonObject("rating").getAsJsonObject("points").remove("101");
        openRating();
        await("the places", () -> text(((RatingMainTabletScreen) screen(MODULE)).getLeft().getView().getRoot()).contains("Dan Brown"));
        assertEquals(false, shown(R.id.divider) || shown(R.id.tablet_conditions) || shown(com.elberex.screens.android.R.id.screen_right));
    }
}

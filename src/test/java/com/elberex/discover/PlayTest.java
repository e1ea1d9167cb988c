/*
 * Plays a new video over mobile data and follows its effects from the warning dialog to the
 * player, the server and the local store. The video screen opens only after the dialog's positive
 * button is pressed. The test then checks the player's source and its playing state, and the
 * server's view count and viewer list. Last, it waits for the cleared new mark to reach the
 * server's user record, and for the stored bean's changed flag to drop, before it reads the bean.
 */
package com.elberex.discover;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.video_screen.DiscoverVideoAndroidScreen;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D4: a new video played over mobile data: warned, its view sent, its new mark synced, it plays. */
public class PlayTest extends DiscoverTest {

    @Test
    public void aNewVideoPlaysAfterTheMobileDataWarning() {
        openList();
        network(true, true);

        View row = row("Greeting customers");
        row.performClick();
        AlertDialog warning = (AlertDialog) dialog();
        assertEquals(activity.getString(R.string.common_3g_charge_limit_alert_text), shadowOf(warning).getMessage().toString());
        // Until the warning is confirmed, the video screen is not shown.
        assertFalse(screen(MODULE) instanceof DiscoverVideoAndroidScreen);
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitScreen(MODULE, DiscoverVideoAndroidScreen.class);
        await("the video's title", () -> "Greeting customers".equals(String.valueOf(toolbar().getTitle())));
        // The video screen's root view is the PlayerView, so its player gives the loaded media
        // item and the playing state.
        Player player = ((PlayerView) screen(MODULE).getView().getRoot()).getPlayer();
        assertEquals("https://cdn.elberex.app/discover/3-sd.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.isPlaying());

        assertEquals(301, video(3).get("views").getAsInt());
        assertEquals(new JsonPrimitive(101), video(3).getAsJsonArray("viewed_by").get(0));
        JsonObject anna = server.user("anna");
        await("the new mark synced", () -> anna.has("is_new_cleared")
                && anna.getAsJsonObject("is_new_cleared").getAsJsonArray("discovers").contains(new JsonPrimitive(3)));
        // A changed flag of false means the local change has been synced. Only then are the new
        // and viewed flags read.
        await("the sync stored", () -> !stored().get(3).getChanged());
        DiscoverBean stored = stored().get(3);
        assertFalse(stored.isNew());
        assertTrue(stored.isViewed());
        // The row view taken before the play is reused. The list is therefore expected to update
        // that same view in place: the new marker is gone and the count reads 301.
        assertEquals(View.GONE, row.findViewById(R.id.is_new).getVisibility());
        assertEquals("301", text(row, R.id.views_text));
    }
}

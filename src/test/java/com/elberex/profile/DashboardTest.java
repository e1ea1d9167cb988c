/*
 * Checks anna's dashboard, module 1. The server's widgets drive the header and the lists, and an
 * empty widget list falls back to the local set. Seed edits made after the first load show only
 * after the refresh menu item reloads. The sync banner appears when a sync fails and hides once a
 * sync completes.
 */
package com.elberex.profile;

import android.view.View;

import com.elberex.core.data.db.ProfileDataProvider;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.FullSyncListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J2, J3: the dashboard from the server's widgets (or the local set), refresh and the sync banner. */
public class DashboardTest extends ProfileTest {

    @Test
    public void theServerWidgetsAreReworkedAndTheUserIsCached() {
        // The first module's title is changed before logIn, so the action bar must show the
        // server's title.
        server.state().getAsJsonObject("company").getAsJsonArray("modules").get(0).getAsJsonObject().addProperty("title", "My page");
        logIn();
        await("the module's title", () -> "My page".equals(String.valueOf(activity.getActionBar().getTitle())));
        awaitText(MODULE, "Place 3 · 120 points");
        assertEquals("Anna Petrova", ((android.widget.TextView) root(MODULE).findViewById(R.id.profile_name)).getText().toString());
        awaitText(MODULE, "Badges");
        assertNotNull(find(MODULE, "Favorites"));
        assertNotNull(find(MODULE, "trainings: 3/5"));
        // The rating appears only as the header's "Place" line, not as a widget. Awarded badges
        // such as "Top seller" are listed.
        assertNull("the rating is in the header only", find(MODULE, "Rating"));
        assertNotNull("awarded badges first", find(MODULE, "Top seller"));
        // After loading, the user is kept in UserStorage and profile 101 in ProfileDataProvider.
        assertEquals("Anna", app.getAssembly().getInstance(UserStorage.class).getUser().getFirstName());
        assertNotNull(app.getAssembly().getInstance(ProfileDataProvider.class).getObject(101));
    }

    @Test
    public void withoutServerWidgetsTheLocalSetShowsWithoutTheOfflineLine() {
        // An empty widget list and an empty favourites object for user 101 leave the local set,
        // which counts 0 favourites.
        seed().getAsJsonObject("widgets").add("101", new JsonArray());
        seed().getAsJsonObject("favorites").add("101", new JsonObject());
        logIn();
        click(R.id.profile_tab_data);
        awaitText(MODULE, "Favorites: 0");
        click(R.id.profile_tab_progress);
        assertNull("online", find(MODULE, "You are offline"));
        // While online, the offline line stays hidden. With no server widgets there is no rating
        // header.
        assertNull("no rating without the server", find(MODULE, "Place"));
    }

    @Test
    public void refreshReloadsAndTheSyncBannerFollowsTheSync() {
        logIn();
        awaitText(MODULE, "Place 3");
        // Changing the first widget's place after load is only seen through the refresh menu item.
        seed().getAsJsonObject("widgets").getAsJsonArray("101").get(0).getAsJsonObject()
                .getAsJsonObject("data").addProperty("place", 1);
        menu(R.id.profile_refresh_item);
        awaitText(MODULE, "Place 1 · 120 points");

        ((FullSyncListener) screen(MODULE).getPresenter()).onSyncFailed();
        // onSyncFailed, called straight on the presenter, shows the banner. Clicking it starts a
        // sync that hides it again.
        assertEquals(View.VISIBLE, view(R.id.profile_sync_error).getVisibility());
        click(R.id.profile_sync_error);
        await("the banner hidden after the sync", () -> view(R.id.profile_sync_error).getVisibility() == View.GONE);
    }
}

/*
 * Follows anna's profile into other screens and modules. An app link opens the favourites, and
 * widget and menu taps open courses (module 4), messages (11) and a team card (12). Rewards are
 * opened and marked seen, and a discover video is liked and unliked. Server state changed by the
 * taps is checked by polling.
 */
package com.elberex.profile;

import android.view.View;

import com.elberex.core.screens.plain.PlainScreen;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreen;
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen;
import com.elberex.profile.screens.downloads.DownloadsAndroidScreen;
import com.elberex.profile.screens.favorites.FavoriteMaterialsListScreen;
import com.elberex.profile.screens.profile.ProfileMainScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1, J4–J8: links into the profile, and what the widgets open. */
public class NavigationTest extends ProfileTest {

    @Test
    public void aLinkOpensTheDataTabWithFavoritesOnTop() {
        logIn();
        // A link of the app itself with "info/favorites" opens the favourites over the profile.
        // Going back leaves the data tab's list visible.
        app.getModuleManager().forward("https://elberex.app/app/dashboard/1/info/favorites");
        follow();
        awaitScreen(MODULE, FavoriteMaterialsListScreen.class);
        screen(MODULE).getPresenter().back();
        awaitScreen(MODULE, ProfileMainScreen.class);
        assertEquals(View.VISIBLE, view(R.id.profile_data_list).getVisibility());
    }

    @Test
    public void widgetsOpenOtherModulesAndTheProfilesScreens() {
        logIn();
        tap(MODULE, "Cash desk basics");
        await("the courses module", () -> screen(4) instanceof PlainScreen);
        // The course tap switched to module 4. After this call and follow, the data tab is clicked
        // in the profile again.
        app.getModuleManager().replaceModule(MODULE, null);
        follow();
        click(R.id.profile_tab_data);
        tap(MODULE, "Downloads");
        awaitScreen(MODULE, DownloadsAndroidScreen.class);
        screen(MODULE).getPresenter().back();
        // The messages menu item opens module 11's main screen.
        menu(R.id.profile_messages);
        await("the messages module", () -> screen(11) instanceof com.elberex.message_chat.screens.main.MessagesMainScreen);
    }

    @Test
    public void aTeamFavoriteOpensTheEmployeeCardFromTheTeamList() {
        // Adding employee 103 to the team favourites brings "Carl Jensen" onto the dashboard.
        // Tapping the name opens module 12's employee card.
        JsonArray team = new JsonArray();
        team.add(103);
        seed().getAsJsonObject("favorites").getAsJsonObject("101").add("team", team);
        logIn();
        tap(MODULE, "Carl Jensen");
        await("the employee card", () -> screen(12) instanceof com.elberex.myteam.screens.employee_details.EmployeeDetailsScreen);
    }

    @Test
    public void rewardsOpenAndASeenRewardIsSynced() {
        logIn();
        tap(MODULE, "Badges");
        awaitScreen(MODULE, RewardsInfinityScreen.class);
        screen(MODULE).getPresenter().back();
        tap(MODULE, "Top seller");
        awaitScreen(MODULE, RewardDetailsScreen.class);
        // Opening a badge's details must add badge 12 to is_new_cleared under "badges" on anna's
        // record.
        await("the reward seen on the server", () -> userList("is_new_cleared", "badges").contains(new JsonPrimitive(12)));
    }

    @Test
    public void aVideoIsLikedAndUnlikedFromTheDashboard() {
        logIn();
        // The first video starts at 10 likes. A tap raises the server count to 11 and adds 101 to
        // liked_by, and a second tap returns it to 10.
        tap(MODULE, "♥ 10");
        JsonObject video = server.state().getAsJsonObject("discovers").getAsJsonArray("videos").get(0).getAsJsonObject();
        await("the like on the server", () -> video.get("likes").getAsInt() == 11);
        awaitText(MODULE, "♥ 11");
        assertTrue(video.getAsJsonArray("liked_by").contains(new JsonPrimitive(101)));
        tap(MODULE, "♥ 11");
        await("the unlike on the server", () -> video.get("likes").getAsInt() == 10);
    }
}

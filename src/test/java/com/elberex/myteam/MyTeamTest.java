/*
 * Tests the team module as boris, whose team lists Anna Petrova, employee 101. Screens are reached
 * by tapping texts that a depth-first search finds in the current screen's views. Server records
 * are changed in place, then UpdateUserInfo is fired on MyTeamEventBus so the open screen reloads
 * them. Favourites are checked on boris's server record, where the "team" list holds the id as the
 * string "101".
 */
package com.elberex.myteam;

import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.events.MyTeamEventBus;
import com.elberex.core.events.UpdateUserInfo;
import com.elberex.core.new_support_services.SupportServicesCreators;
import com.elberex.core.screens.rewards_cmn.fabs.FabsScreen;
import com.elberex.core.screens.rewards_cmn.reward_details.RewardDetailsScreen;
import com.elberex.core.screens.rewards_cmn.rewards_infinity.RewardsInfinityScreen;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsScreen;
import com.elberex.myteam.screens.main.MyTeamMainScreen;
import com.elberex.myteam.screens.materials.MaterialsScreen;
import com.elberex.myteam.screens.stubs.EmployeeMaterialsScreen;
import com.elberex.myteam.screens.stubs.MaterialDetailsScreen;
import com.elberex.view.MainTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18–J21: boris's team (module 12): Anna's profile, the team's materials, links and the module's services. */
public class MyTeamTest extends MainTest {

    /**
     * The team is module 12 in the seeded configuration.
     */
    private static final int MODULE = 12;

    /**
     * Waits for Anna's row as well as the main screen. The team list fills after the screen shows,
     * and an earlier tap would find no row.
     */
    private void openTeam() {
        openMainAs("boris", "secret2");
        tapHome();
        choose("My team");
        awaitScreen(MODULE, MyTeamMainScreen.class);
        await("the team", () -> find("Anna Petrova") != null);
    }

    private void openAnna() {
        openTeam();
        tap("Anna Petrova");
        awaitScreen(MODULE, EmployeeDetailsScreen.class);
        // Either text shows that the widgets have been drawn before the tests read or edit them.
        await("the widgets", () -> find("Top seller +10") != null || find("Sales") != null);
    }

    private TextView find(String text) {
        return find(screen(MODULE).getView().getRoot(), text);
    }

    /**
     * Searches depth-first, children in order, and returns the first match. contentEquals needs
     * the whole text to be equal, and visibility is not checked. For a view that isn't a
     * ViewGroup, the loop condition fails at once.
     */
    private TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void tap(String text) {
        // The text is the assertion message, so a view with no click listener fails naming it. A
        // text that isn't found throws NullPointerException before that.
        assertTrue(text, find(text).performClick());
        follow();
    }

    private View in(int id) {
        return screen(MODULE).getView().getRoot().findViewById(id);
    }

    private JsonObject employee() {
        // Returns the live object inside the server state, so edits made through it change what
        // the next reload reads.
        return server.state().getAsJsonObject("myteam").getAsJsonObject("employees").getAsJsonObject("101");
    }

    private boolean favorite() {
        JsonObject favorites = server.user("boris").getAsJsonObject("favorites");
        // A missing favourites object and a missing "team" list both read as not favourite. Only
        // the JSON string "101" matches, not the number 101.
        return favorites != null && favorites.has("team") && favorites.getAsJsonArray("team").contains(JsonParser.parseString("101"));
    }

    @Test
    public void anEmployeeShowsTheirWidgetsAndActions() {
        openAnna();
        assertEquals("Anna Petrova", ((TextView) in(R.id.employee_name)).getText().toString());
        assertEquals("Place 3 · 120 points", ((TextView) in(R.id.employee_header)).getText().toString());
        assertTrue(in(R.id.employee_last_active).getVisibility() == View.VISIBLE && in(R.id.employee_fab).getVisibility() == View.VISIBLE);
        tap("Add to favorites");
        // The favourite reaches the server asynchronously, so the check polls. The label then
        // flips to "Remove from favorites".
        await("the favourite sent", this::favorite);
        assertTrue(find("Remove from favorites") != null);

        // The rewards button opens FabsScreen and "Badges" opens the rewards list. Each screen is
        // closed with pressBack before the next tap.
        in(R.id.employee_fab).performClick();
        assertTrue(screen(MODULE) instanceof FabsScreen);
        pressBack();
        tap("Badges");
        assertTrue(screen(MODULE) instanceof RewardsInfinityScreen);
        pressBack();
        tap("Top seller +10");
        assertTrue(screen(MODULE) instanceof RewardDetailsScreen);
    }

    @Test
    public void theHeaderShowsRatingElseResultsElseNothing() {
        openAnna();
        // Replaces the widgets with a results widget only. The expected header matches the
        // trainings entry alone: 3 passed of 3+1+0 = 4 is 75%.
        employee().add("widgets", JsonParser.parseString("[{\"id\": 3, \"name\": \"Results\", \"order\": 1, \"type\": \"results\", \"data\": ["
                + "{\"type\": \"trainings\", \"amount\": {\"success\": 3, \"failure\": 1, \"in_progress\": 0}},"
                + "{\"type\": \"events\", \"amount\": {\"success\": 5, \"failure\": 0, \"in_progress\": 0}}]}]"));
        // Firing the event makes the open employee screen reload the edited record.
        app.getAssembly().getInstance(MyTeamEventBus.class).fireEvent(new UpdateUserInfo());
        await("the results", () -> find("75% of 4 materials passed") != null);
        tap("75% of 4 materials passed");
        assertTrue(screen(MODULE) instanceof EmployeeMaterialsScreen);
        pressBack();
        // With no widgets at all, neither the rating nor the results header applies, so the header
        // falls back to "No rating yet".
        employee().add("widgets", new JsonArray());
        app.getAssembly().getInstance(MyTeamEventBus.class).fireEvent(new UpdateUserInfo());
        await("no rating", () -> find("No rating yet") != null);
    }

    @Test
    public void aReloadWithoutManagerSavesNoFavouriteAndAClosedEmployeeStopsListening() {
        openAnna();
        // Drops the employee's "chief" and sets place 1. The header reading "Place 1" proves the
        // reload happened before the favourite tap.
        employee().getAsJsonObject("profile").remove("chief");
        employee().getAsJsonArray("widgets").get(0).getAsJsonObject().getAsJsonObject("data").addProperty("place", 1);
        app.getAssembly().getInstance(MyTeamEventBus.class).fireEvent(new UpdateUserInfo());
        await("the reload", () -> find("Place 1 · 120 points") != null);
        // Without a manager the tap changes nothing: the label stays the same and boris's record
        // gets no favourite.
        tap("Add to favorites");
        assertTrue(find("Add to favorites") != null);
        assertFalse(favorite());

        // The details screen is closed, the network loses all capabilities and toasts are reset.
        // If no toast follows the event, the closed screen no longer reacts to the bus.
        pressBack();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        ShadowToast.reset();
        app.getAssembly().getInstance(MyTeamEventBus.class).fireEvent(new UpdateUserInfo());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletAnEmployeeWithoutRewardsHidesTheRewardsButton() {
        // sw600dp selects the tablet layout. The button must first show for the seeded Anna.
        openAnna();
        await("the rewards button", () -> in(R.id.employee_fab).getVisibility() == View.VISIBLE);
        ((EmployeeDetailsScreen) screen(MODULE)).setArguments(new EmployeeDetailsArgument(101, 102));
        // Read right after setArguments with no await, so the new arguments must hide the button
        // at once.
        assertEquals(View.GONE, in(R.id.employee_fab).getVisibility());
    }

    @Test
    public void theTeamMaterialsFilterByType() {
        openTeam();
        tap("Team materials");
        awaitScreen(MODULE, MaterialsScreen.class);
        // All three seeded materials are listed first. "Events" filters to one row and becomes
        // selected.
        await("the materials", () -> ((ViewGroup) in(R.id.materials_list)).getChildCount() == 3);
        tap("Events");
        assertEquals(1, ((ViewGroup) in(R.id.materials_list)).getChildCount());
        assertTrue(find("Events").isSelected() && find("Team meeting · 0/1") != null);
        tap("All types");
        // "All types" restores the three rows and is then no longer shown. Tapping a material row
        // opens its details screen.
        assertEquals(3, ((ViewGroup) in(R.id.materials_list)).getChildCount());
        assertNull(find("All types"));
        tap("Safety test · 1/1");
        assertTrue(screen(MODULE) instanceof MaterialDetailsScreen);
    }

    @Test
    public void linksOpenMaterialsBadgesAndEmployees() {
        openMainAs("boris", "secret2");
        // Each link, including employee badges under manager "102-101", opens its screen in the
        // running module.
        launch("https://elberex.app/app/my-team/materials");
        awaitScreen(MODULE, MaterialsScreen.class);
        launch("https://elberex.app/app/my-team/employee/102-101/badges");
        awaitScreen(MODULE, RewardsInfinityScreen.class);
        launch("https://elberex.app/app/my-team/users/101");
        awaitScreen(MODULE, EmployeeDetailsScreen.class);
        await("Anna", () -> "Anna Petrova".contentEquals(((TextView) in(R.id.employee_name)).getText()));
        // The "team" service creator titles module 12's description "My team".
        assertEquals("My team", app.getAssembly().getInstance(SupportServicesCreators.class).forType("team").createDescription(MODULE).getTitle());
    }
}

/*
 * Checks the side drawer for two seeded users: its header item, the ordered module titles, which
 * module a choice opens, the selection marks, the external link item, the exit dialog and an item
 * shown only to managers. Each test signs in, opens the drawer with the home button and finds
 * views by text or id through the base class. The exit test uses both dialog buttons: cancel keeps
 * the main activity, and confirm restarts through the launcher and reaches the authorization
 * module.
 */
package com.elberex.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elberex.R;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.modules.ElberexLegacyModuleFactory;
import com.elberex.screens.android.app.activity.LauncherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerMenuTest extends MainTest {

    @Test
    public void theDrawerShowsTheUserAndTheModulesAndOpensTheChosenOne() {
        openMainAs("anna", "secret1");
        tapHome();

        assertTrue(drawerItem("Petrova Anna") != null);
        assertEquals(Arrays.asList("Discover", "Learning programs", "Courses", "Tests", "Tasks", "Events",
                "Results", "Achievements", "Gift store", "Messages", "Company website"), menuTitles());

        choose("Tasks");
        assertEquals(6, currentModule().getId());
        assertEquals("Tasks", toolbarTitle());
        // Choosing a module also closes the drawer.
        assertFalse(drawer().isDrawerOpen(Gravity.START));

        tapHome();
        // When the drawer is reopened, the chosen module is marked selected and the first module
        // is not.
        assertTrue(drawerItem("Tasks").isSelected());
        assertFalse(drawerItem("Discover").isSelected());
    }

    @Test
    public void aLinkItemOpensItsAddressOutsideTheApp() {
        openMainAs("anna", "secret1");
        tapHome();
        drawerItem("Company website").performClick();

        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elberex.app", browser.getDataString());
        // The module shown is unchanged, because the link leaves the app instead of switching
        // module.
        assertEquals(1, currentModule().getId());
        assertFalse(drawer().isDrawerOpen(Gravity.START));

        // With no app to open it, the click only closes the drawer.
        shadowOf(app).checkActivities(true);
        tapHome();
        drawerItem("Company website").performClick();
        assertFalse(drawer().isDrawerOpen(Gravity.START));
        // Activity checking is turned back off after the case with no app to open the link.
        shadowOf(app).checkActivities(false);
    }

    @Test
    public void theExitItemAsksThenLogsOut() {
        openMainAs("anna", "secret1");
        tapHome();
        assertEquals("Version: 8.9.1\n(2021011809)", text(R.id.item_version));

        click(R.id.item_exit);
        AlertDialog ask = (AlertDialog) dialog();
        // The negative button dismisses the dialog, and the activity stays the main one.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        follow();
        assertSame(MainActivity.class, activity.getClass());

        click(R.id.item_exit);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the logout post its restart before the started activity is
        // peeked.
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(app).peekNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        // Logging out also pauses downloads.
        assertTrue(app.getAssembly().getInstance(DownloadServiceBinder.class).isPaused());
        // follow moves to the restarted activity, where the authorization screen appears.
        follow();
        awaitScreen(ElberexLegacyModuleFactory.AUTH_MODULE_ID, AuthMainScreen.class);
    }

    @Test
    public void theHeaderOpensTheProfileModulesReplaceEachOtherAndMyTeamIsForManagers() {
        openMainAs("boris", "secret2");
        tapHome();
        // This user's menu has My team and lacks Knowledge base, unlike the other user's menu.
        assertTrue(menuTitles().contains("My team"));
        assertFalse(menuTitles().contains("Knowledge base"));

        choose("Events");
        tapHome();
        choose("Ivanov Boris");
        // The header item opens module 1.
        assertEquals(1, currentModule().getId());

        // A module chosen in the drawer takes the place of the one shown: back leaves the app.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    /**
     * Rows without a title view are skipped, so only the rows that have titles are collected.
     */
    private List<String> menuTitles() {
        List<String> titles = new ArrayList<>();
        ViewGroup menu = (ViewGroup) view(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView title = menu.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}

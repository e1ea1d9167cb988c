/*
 * Checks the main activity's container of modules. It covers which module opens after sign-in, how
 * a link from outside or while running switches to module 6, how the title, home icon and drawer
 * lock follow the top screen, and how back unwinds a screen, then a module, then the app. An
 * activity restored without its modules must finish and start the launcher. Instrumentation drives
 * the lifecycle steps to stand for leaving and returning to the app.
 */
package com.elberex.view;

import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.contact_support.SupportScreen;
import com.elberex.profile.screens.profile.ProfileMainScreen;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.tasks.screens.stub.TasksWrapperScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainContainerTest extends MainTest {

    /**
     * A link to the tasks module's home, used after the activity has been destroyed.
     */
    private static final String TASKS_HOME_LINK = "https://elberex.app/app/tasks";

    @Test
    public void afterLoginTheFirstConfiguredModuleOpensInTheContainer() {
        openMainAs("anna", "secret1");

        assertEquals(1, currentModule().getId());
        assertTrue(currentScreen() instanceof ProfileMainScreen);
        assertEquals("Profile", toolbarTitle());
    }

    @Test
    public void aLinkTappedAfterTheAppWasLeftOpensInsteadOfTheFirstModule() {
        openMainAs("anna", "secret1");
        // Back first, then pause, stop and destroy, so that the next launch starts a fresh main
        // activity.
        pressBack();
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnDestroy(activity);

        // The link opens module 6 in place of the first module, so back finishes the activity at
        // once instead of returning to the profile.
        launch(TASKS_HOME_LINK);
        awaitMain();
        assertEquals(6, currentModule().getId());
        assertEquals("Tasks", toolbarTitle());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void titleAndHomeFollowTheScreenAndBackPopsAScreenThenAModuleThenLeaves() {
        openMainAs("anna", "secret1");
        assertEquals(com.elberex.screens.android.R.drawable.ic_menu, homeIcon());

        // A link tapped while the app runs reaches the main activity, which opens it over the module.
        new Instrumentation().callActivityOnNewIntent(activity,
                new Intent(app, MainActivity.class).setAction(Intent.ACTION_VIEW).setData(Uri.parse(TASKS_LINK)));
        follow();
        assertEquals(6, currentModule().getId());
        assertEquals("Tasks", toolbarTitle());

        // A screen the module opens through its router takes the title and the back arrow.
        ((BaseRouter) currentModule().getRouter()).startSupportContactsScreen();
        // A screen started through the module's router is shown on top of the module.
        assertTrue(currentScreen() instanceof SupportScreen);
        assertEquals("Support", toolbarTitle());
        assertEquals(com.elberex.screens.android.R.drawable.ic_back, homeIcon());
        // While a screen is pushed, the drawer is locked closed and the home button acts as back.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer().getDrawerLockMode(Gravity.START));

        // Tapping home while it shows the back arrow pops the support screen.
        tapHome();
        assertTrue(currentScreen() instanceof TasksWrapperScreen);
        assertEquals("Tasks", toolbarTitle());

        // Back from the module's root returns to the module beneath it and restores the menu icon
        // and the unlocked drawer.
        pressBack();
        assertEquals(1, currentModule().getId());
        assertEquals("Profile", toolbarTitle());
        assertEquals(com.elberex.screens.android.R.drawable.ic_menu, homeIcon());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer().getDrawerLockMode(Gravity.START));

        tapHome();
        // With the menu icon showing, home opens the drawer instead.
        assertTrue(drawer().isDrawerOpen(Gravity.START));
        // The drawer is closed so that the next back is not spent closing it.
        drawer().closeDrawers();

        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMainActivityRestoredWithoutItsModulesRestartsTheApp() {
        // As when Android brings the activity back after the app's process was ended.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).create().get();

        // Built without going through sign-in, the activity finishes itself at once and starts the
        // launcher.
        assertTrue(restored.isFinishing());
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

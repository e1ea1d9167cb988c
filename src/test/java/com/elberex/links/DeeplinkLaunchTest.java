package com.elberex.links;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;

import com.elberex.modules.ModuleManager;
import com.elberex.view.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web link of the company's site, tapped on the device, starts the app (LauncherActivity with
 * the link as data).
 */
public class DeeplinkLaunchTest extends LinksAppTest {

    @Test
    public void aLinkTappedWhileLoggedOutStartsTheAppNormally() {
        launch(WEB + "tasks/5");
        signIn();
        // After signing in, the main screen shows its first module (the profile), not the link.
        await("the start module", () -> currentModule().getId() == 1);
    }

    /**
     * Signed in, the link opens the module's item in each state of the app: shown, in the
     * background (a task of the main screen exists), and not running.
     */
    @Test
    public void aLinkOpensTheModuleItemWhetherTheAppIsShownMinimisedOrKilled() {
        logIn();
        Activity main = activity;

        // Shown: the link is routed in the main screen.
        launch(WEB + "tasks/5");
        await("tasks", () -> currentModule().getId() == 6);
        assertEquals("tasks/5", currentLinkRest());

        // Minimised: the main screen is brought back with the converted link.
        leaveApp(main);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(task).setTaskInfo(info);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.singletonList(task));
        launch(WEB + "evaluation/tests/3");
        Activity minimised = follow();
        assertTrue(minimised instanceof MainActivity);
        assertEquals(43798, minimised.getIntent().getIntExtra("module_id", -1));
        await("evaluations", () -> currentModule().getId() == 5);
        assertEquals("tests/3", currentLinkRest());

        // Killed: the app starts anew (splash, session check) and then opens the link.
        leaveApp(minimised);
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(Collections.emptyList());
        launch(WEB + "my-team/users/102");
        await("my team", () -> follow() instanceof MainActivity && currentModule().getId() == 12);
        assertEquals("users/102", currentLinkRest());
    }

    /**
     * Module links in the main screen: a link into the shown module stays in it, others open on
     * top, and a link that clears the stack opens above the main screen alone.
     */
    @Test
    public void moduleLinksOpenOnTopStayInTheShownModuleOrClearTheStack() {
        logIn();
        ModuleManager modules = app.getModuleManager();
        int start = modules.getRouter().getLength();

        modules.route(WEB + "tasks/6/tasks/5?isSkipHomeScreen=true");
        assertEquals(start + 1, modules.getRouter().getLength());
        modules.route(WEB + "tasks/6/history/8?isSkipHomeScreen=true");
        assertEquals(start + 1, modules.getRouter().getLength());
        assertEquals(6, currentModule().getId());
        assertEquals("history/8", currentLinkRest());

        modules.route(WEB + "evaluations/5/tests/3");
        assertEquals(start + 2, modules.getRouter().getLength());
        modules.route(WEB + "messages/11/feed?isReplaceScreen=true");
        assertEquals(2, modules.getRouter().getLength());
        assertEquals(11, currentModule().getId());
        assertEquals("feed", currentLinkRest());
        assertFalse(activity.isFinishing());
        assertTrue(screen(11).getView().getRoot().isShown());

        // A module id that is not a number falls back to the dashboard.
        modules.route(WEB + "tasks/six");
        assertEquals(1, currentModule().getId());
    }
}

/*
 * Checks the first step of a cold start. LauncherActivity finishes during create after starting
 * ModuleActivity with module id 43770 in the MODULE_ID extra. That activity, created and started
 * with the same intent, leaves the module's router on a SplashScreen whose root view is attached
 * and visible.
 */
package com.elberex;

import android.content.Intent;
import android.view.View;

import com.elberex.authorization.screens.splash.SplashScreen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.screens.android.app.activity.ModuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherRootsTheStartModuleAndItsActivityShowsTheSplash() {
        ElberexApp app = (ElberexApp) RuntimeEnvironment.getApplication();

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).create().get();
        assertTrue(launcher.isFinishing());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), started.getComponent().getClassName());
        // -1 is only the default for a missing extra, so an absent extra fails the comparison.
        assertEquals(43770, started.getIntExtra(BaseModuleActivity.MODULE_ID, -1));

        Robolectric.buildActivity(ModuleActivity.class, started).create().start();
        ScreenModule module = (ScreenModule) app.getModuleManager().getModule(43770);
        assertTrue(module.getRouter().getCurrentScreen() instanceof SplashScreen);
        // A non-null parent shows that the splash view was added to a view hierarchy, not just
        // created.
        View splash = module.getRouter().getCurrentScreen().getView().getRoot();
        assertNotNull(splash.getParent());
        assertEquals(View.VISIBLE, splash.getVisibility());
    }
}

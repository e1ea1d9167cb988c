/*
 * Checks that application startup wires its shared parts. The assembly returns one
 * ConfigurationManager on repeated lookups and holds the module manager, which knows the start
 * module. One service connection is bound and DownloadService is started, the download binder is
 * registered once the main looper runs, the analytics trackers exist, and a Logout event restarts
 * the app at the launcher with its task cleared.
 */
package com.elberex;

import android.content.Intent;
import android.os.Looper;

import com.elberex.analytics.AnalyticsTrackers;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.downloadable.DownloadService;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.modules.ModuleManager;
import com.elberex.screens.android.app.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElberexAppTest {

    @Test
    public void bootstrapWiresAssemblyModulesDownloadsAnalyticsAndEvents() {
        ElberexApp app = (ElberexApp) RuntimeEnvironment.getApplication();

        ConfigurationManager configurationManager = app.getAssembly().getInstance(ConfigurationManager.class);
        // assertSame proves that getInstance hands back the same object on repeated lookups rather
        // than a new one.
        assertSame(configurationManager, app.getAssembly().getInstance(ConfigurationManager.class));
        assertNotNull(app.getModuleManager());
        assertSame(app.getModuleManager(), app.getAssembly().getInstance(ModuleManager.class));
        assertNotNull(app.getModuleManager().getModule(app.getStartModuleId()));

        ShadowApplication shadow = shadowOf(app);
        assertEquals(1, shadow.getBoundServiceConnections().size());
        assertEquals(DownloadService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        // The DownloadServiceBinder is checked only after idling the main looper, which delivers
        // the bind's connection callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(app.getAssembly().getInstance(DownloadServiceBinder.class));
        assertNotNull(AnalyticsTrackers.getInstance());

        // The app listens on its event bus: a logout restarts it at the launcher.
        app.getAppEventBus().fireEvent(new CoreEvents.Logout());
        Intent restart = shadow.getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is tested by bitmask because other flags may be set alongside
        // it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

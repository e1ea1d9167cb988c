/*
 * Covers the splash flow from a cold launch. The company configuration is fetched first, then a
 * signed-out user reaches the auth landing screen and a signed-in one syncs data and opens the
 * main module. When the load fails with no configuration stored, a connection-error dialog offers
 * a retry; when one is stored, the app goes on without asking. It also checks stored sessions the
 * server has forgotten and sessions that still owe the access code. The local server is stopped
 * and started again on the same port to control whether it can be reached.
 */
package com.elberex.authorization;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.authorization.screens.splash.SplashScreen;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreen;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.modules.MainModule;
import com.elberex.screens.Screen;
import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.elberex.server.AppServer;
import com.elberex.view.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start screen: the configuration from the server, then the landing screen or the user's
 * data and the main module.
 */
public class SplashTest extends AuthAppTest {

    @Test
    public void theConfigurationLoadsFromTheServerAndALoggedOutUserReachesTheLandingScreen() {
        // Renaming the company in the server's state before launch shows that the name really
        // comes from this load.
        server.state().getAsJsonObject("company").addProperty("name", "Northwind Retail");

        launch(null);
        awaitScreen(AUTH, AuthMainScreen.class);

        ConfigurationManager configurationManager = inject(ConfigurationManager.class);
        assertTrue(configurationManager.hasConfiguration());
        ConfigurationBean configuration = configurationManager.getConfiguration();
        assertEquals("Northwind Retail", configuration.company.getName());
        // The module count must match the server's list, whatever the seed holds.
        assertEquals(server.state().getAsJsonObject("company").getAsJsonArray("modules").size(), configuration.modules.size());
        assertEquals("email,phone", configurationManager.getSetting("verification_fields_order"));

        // A deleted configuration is no longer given out.
        configurationManager.deleteConfiguration();
        assertNull(configurationManager.getSetting("verification_fields_order"));
    }

    @Test
    public void aLoggedInUserSyncsTheDataAndTheMainModuleOpens() {
        logIn("anna", "secret1");
        awaitMainActivity();
        // Closing the activity and launching again gives a cold start with the session still
        // stored.
        closeActivity();

        launch(null);
        // The splash screen is taken right after launch, before the main activity replaces it, so
        // its progress bar can still be checked afterwards.
        Screen<?, ?, ?, ?, ?> splash = screen(AUTH);
        awaitMainActivity();
        assertTrue(splash instanceof SplashScreen);

        ProgressBar progress = splash.getView().getRoot().findViewById(R.id.splash_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // A full progress bar shows that every sync step finished before the main module opened.
        assertEquals(progress.getMax(), progress.getProgress());
        assertEquals(MAIN, activity.getIntent().getIntExtra(BaseModuleActivity.MODULE_ID, -1));
        assertTrue(rootModule() instanceof MainModule);
    }

    @Test
    public void aFailedConfigurationLoadOffersTryAgainWhichLoadsItAndLaterGoesOnWithTheStoredOne() {
        // With the server stopped before the first launch there is no stored configuration, so the
        // splash stops and offers a retry.
        server.stop();
        launch(null);
        await("the connection error", () -> dialog() != null);

        AlertDialog error = (AlertDialog) dialog();
        assertEquals(app.getString(R.string.common_internet_connect_error_alert_text), message(error));
        assertEquals("Try again", error.getButton(POSITIVE).getText().toString());
        assertTrue(screen(AUTH) instanceof SplashScreen);

        // The server is back on the same port before the retry, so the second load succeeds.
        server = AppServer.start(8089);
        tap(error, POSITIVE);
        awaitScreen(AUTH, AuthMainScreen.class);
        assertTrue(inject(ConfigurationManager.class).hasConfiguration());

        // With a configuration stored, a failed load goes on with it.
        server.stop();
        // The restart must reach the landing screen again with no error dialog, since a
        // configuration is now stored.
        awaitNewScreen(AuthMainScreen.class, restart());
        assertNull(dialog());
        // The port is served again before the test ends.
        server = AppServer.start(8089);
    }

    @Test
    public void aSessionTheServerForgotGoesToTheLandingAndOneOwingTheAccessCodeStopsAtTheCode() {
        // 3009: the server no longer knows the stored tokens, and cannot renew them.
        logIn("anna", "secret1");
        awaitMainActivity();
        // Resetting the server drops its sessions, so the restart finds the stored tokens rejected
        // and clears them.
        server.reset();
        restart();
        awaitScreen(AUTH, AuthMainScreen.class);
        assertFalse(activity instanceof MainActivity);
        assertEquals("", inject(AuthStorage.class).getAccessToken());
        assertEquals("", inject(AuthStorage.class).getRefreshToken());

        // 4009: a stored session that still owes the access code.
        logIn("boris", "secret2");
        awaitScreen(AUTH, AccessCodeScreen.class);
        // After a restart, a session that owes the code lands on the access-code screen again,
        // with no error dialog and no main activity.
        awaitNewScreen(AccessCodeScreen.class, restart());
        assertNull(dialog());
        assertFalse(activity instanceof MainActivity);
    }
}

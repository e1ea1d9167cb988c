/*
 * Checks logging out from two places, the main screen's exit item and the exit of the access-code
 * gate. In both, a confirm dialog is accepted, the current activity is closed and the queued
 * restart is followed. Afterwards the app must be back at the auth landing screen with empty
 * tokens and no user.
 */
package com.elberex.authorization;

import android.app.AlertDialog;
import android.content.Intent;

import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreen;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.screens.android.app.activity.LauncherActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging out: the app restarts at its launcher, and nobody is signed in.
 */
public class LogoutTest extends AuthAppTest {

    @Test
    public void loggingOutRestartsTheAppAtTheLauncherLoggedOut() {
        logIn("anna", "secret1");
        awaitMainActivity();
        // The dashboard's load, which caches the user, ends before the user logs out.
        await("the dashboard", () -> inject(com.elberex.core.data.db.ProfileDataProvider.class).getObject(101) != null);

        // Tapping exit only opens a confirmation; the logout follows the positive button.
        click(com.elberex.R.id.item_exit);
        tap((AlertDialog) dialog(), POSITIVE);
        // Both the logout broadcast and the launcher restart, which clears the task, are only
        // recorded by Robolectric at this point, so they are read from the shadow.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(sent -> "com.elberex.logout".equals(sent.getAction())));
        Intent restart = shadowOf(app).peekNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The restart has not run yet, so the test closes the current activity and starts the
        // queued intent itself.
        closeActivity();
        follow();
        awaitScreen(AUTH, AuthMainScreen.class);
        assertFalse(inject(UserStorage.class).isLoggedIn());
        assertEquals("", inject(AuthStorage.class).getAccessToken());
        assertEquals("", inject(AuthStorage.class).getRefreshToken());
        // The next one to sign in on this device accepts the licence terms anew.
        assertFalse(inject(LicenseStorage.class).isLicenseAccepted());
    }

    @Test
    public void leavingTheAccessCodeGateLogsOut() {
        // This account's login stops at the access-code screen instead of the main activity, which
        // is what makes the gate's exit reachable.
        logIn("boris", "secret2");
        awaitScreen(AUTH, AccessCodeScreen.class);

        click(R.id.access_code_exit);
        tap((AlertDialog) dialog(), POSITIVE);
        closeActivity();
        follow();
        awaitScreen(AUTH, AuthMainScreen.class);
        assertFalse(inject(UserStorage.class).isLoggedIn());
    }
}

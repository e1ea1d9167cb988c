/*
 * Checks the landing screen against the company configuration in the test server's state. The
 * tests check which buttons and support entries show, what the support screen offers, and that
 * stale tokens are emptied when the app restarts onto the landing screen. The configuration is
 * edited between restarts. Each restart waits for a new AuthMainScreen instance, so the assertions
 * read the rebuilt screen rather than the old one.
 */
package com.elberex.authorization;

import android.content.Intent;
import android.view.View;

import com.elberex.authorization.screens.login_screen.LoginScreen;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.core.screens.contact_support.SupportScreen;
import com.elberex.core.services.auth.AuthStorage;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The landing screen: what the company's configuration offers, and the way to the login.
 */
public class AuthMainTest extends AuthAppTest {

    @Test
    public void theLandingScreenShowsWhatTheConfigurationOffersResetsTheTokensAndOpensTheLogin() {
        launch(null);
        awaitScreen(AUTH, AuthMainScreen.class);
        assertEquals(View.VISIBLE, view(R.id.auth_main_registration_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.auth_main_support_layout).getVisibility());

        // A session the server no longer knows leads back here, and is dropped.
        AuthStorage tokens = inject(AuthStorage.class);
        // Tokens the server does not know: the restart leads back to the landing screen and both
        // tokens are emptied.
        tokens.setAccessToken("stale-access");
        tokens.setRefreshToken("stale-refresh");
        awaitNewScreen(AuthMainScreen.class, restart());
        assertEquals("", tokens.getAccessToken());
        assertEquals("", tokens.getRefreshToken());

        click(R.id.auth_main_login_button);
        awaitScreen(AUTH, LoginScreen.class);
    }

    @Test
    public void contactSupportShowsTheConfiguredWaysAndMailsTheSupport() {
        launch(null);
        awaitScreen(AUTH, AuthMainScreen.class);
        click(R.id.auth_main_support_layout);
        awaitScreen(AUTH, SupportScreen.class);
        // The phone comes from the configuration. Telegram is not configured, so its row is
        // hidden.
        assertEquals("+1 555 010 0100", text(R.id.support_phone));
        assertEquals(View.GONE, view(R.id.support_telegram).getVisibility());
        click(R.id.support_email);
        // The intent the click started is a SENDTO with a mailto URI for the configured mail
        // address.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@elberex.app", mail.getDataString());

        // Removing the phone only takes effect once the restarted app reads the configuration
        // again.
        server.state().getAsJsonObject("company").getAsJsonObject("configuration").getAsJsonObject("support").remove("phone");
        awaitNewScreen(AuthMainScreen.class, restart());
        click(R.id.auth_main_support_layout);
        awaitScreen(AUTH, SupportScreen.class);
        assertEquals(View.GONE, view(R.id.support_phone).getVisibility());
    }

    @Test
    public void registrationAndSupportFollowTheConfigurationAndTheTokensAreResetWithoutSupport() {
        JsonObject configuration = server.state().getAsJsonObject("company").getAsJsonObject("configuration");
        AuthStorage tokens = inject(AuthStorage.class);

        // No registration, no support at all.
        configuration.addProperty("registration_enabled", false);
        // With registration off and support removed, both entries are hidden.
        configuration.remove("support");
        launch(null);
        awaitScreen(AUTH, AuthMainScreen.class);
        assertEquals(View.GONE, view(R.id.auth_main_registration_button).getVisibility());
        assertEquals(View.GONE, view(R.id.auth_main_support_layout).getVisibility());
        // The tokens are emptied here too, even though the configuration has no support at all.
        tokens.setAccessToken("stale-access");
        tokens.setRefreshToken("stale-refresh");
        awaitNewScreen(AuthMainScreen.class, restart());
        assertEquals("", tokens.getAccessToken());
        assertEquals("", tokens.getRefreshToken());

        // No contacts, but an Intercom chat.
        JsonObject support = new JsonObject();
        // The mail is empty and no other contact is given, yet the support entry shows, because
        // both chat values are present.
        support.addProperty("mail", "");
        support.addProperty("intercom_key", "android_sdk-demo");
        support.addProperty("intercom_app_id", "demo-app");
        configuration.add("support", support);
        awaitNewScreen(AuthMainScreen.class, restart());
        assertEquals(View.VISIBLE, view(R.id.auth_main_support_layout).getVisibility());

        // Neither contacts nor a whole Intercom chat.
        support.remove("intercom_key");
        // With only the app id left, the support entry is hidden again, so the chat needs both
        // values.
        awaitNewScreen(AuthMainScreen.class, restart());
        assertEquals(View.GONE, view(R.id.auth_main_support_layout).getVisibility());
    }
}

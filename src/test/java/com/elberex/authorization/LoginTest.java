/*
 * Drives the login screen end to end against the local test server and then checks both sides. On
 * the app side it checks the stored tokens, user, last account and licence flag. On the server
 * side it checks the sessions list and the user's failure record. The tests cover password
 * sign-in, server refusals with the lock after repeated failures, local checks for blank fields,
 * and the OAuth2 company-account path. For OAuth2 the test plays the browser: it reads the URL the
 * web view loaded, requests it without following redirects, and hands the next address to the web
 * view's client.
 */
package com.elberex.authorization;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elberex.authorization.screens.auth2_screen.OAuth2WrapperPresenter;
import com.elberex.authorization.screens.auth2_screen.OAuth2WrapperScreen;
import com.elberex.authorization.screens.login_lock.LoginLockScreen;
import com.elberex.authorization.screens.login_screen.LoginScreen;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserAccountManager;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.modules.MainModule;
import com.elberex.screens.android.app.activity.BaseModuleActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen: the server checks the login, password and company, or the code of the
 * company's OAuth2 provider; a session is stored and the main module opens.
 */
public class LoginTest extends AuthAppTest {

    @Test
    public void annaSignsInHerSessionIsStoredAndTheMainModuleOpens() {
        logIn("anna", "secret1");
        awaitMainActivity();

        // A successful login ends in the main activity, which is told its module through the
        // intent extra; -1 stands only for a missing extra.
        assertEquals(MAIN, activity.getIntent().getIntExtra(BaseModuleActivity.MODULE_ID, -1));
        assertTrue(rootModule() instanceof MainModule);
        // The test expects this login's session to be the first in the server's list, and the
        // stored token pair must equal it exactly.
        JsonObject session = server.state().getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals(session.get("access_token").getAsString(), inject(AuthStorage.class).getAccessToken());
        assertEquals(session.get("refresh_token").getAsString(), inject(AuthStorage.class).getRefreshToken());
        // The expected profile values are the server's record for this login, so changing that
        // record changes what these lines must expect.
        User user = inject(UserStorage.class).getUser();
        assertEquals(101, user.getId());
        assertEquals("anna", user.getLogin());
        assertEquals("Petrova", user.getLastName());
        assertEquals("Store 12", user.getGroups().getTeam().getName());
        assertEquals(User.Role.USER, user.getRole());
        assertEquals("anna", inject(UserAccountManager.class).getLastAccount().getLogin());
        // A completed login also marks the licence accepted; logging out clears this flag again.
        assertTrue(inject(LicenseStorage.class).isLicenseAccepted());
    }

    @Test
    public void theServerRefusesAnotherCompanyOrAWrongPasswordWithItsMessageAndLocksAfterTooMany() {
        openLogin();

        // Changing the company id in the server's state makes the next sign-in fail on the
        // company, and the server's own text is shown. The id is put back before the password
        // attempts, so those fail only on the password.
        server.state().getAsJsonObject("company").addProperty("id", 2);
        signIn("anna", "secret1");
        awaitError();
        assertEquals("Company not found", text(R.id.login_error));
        server.state().getAsJsonObject("company").addProperty("id", 1);

        // Attempts 1 to 4 each fail with the wrong-password message and leave the login screen in
        // place, and no token or user is stored while they fail.
        for (int attempt = 1; attempt < 5; attempt++) {
            signIn("anna", "wrong" + attempt);
            awaitError();
            assertEquals("Wrong login or password", text(R.id.login_error));
            assertTrue(screen(AUTH) instanceof LoginScreen);
        }
        assertEquals("", inject(AuthStorage.class).getAccessToken());
        assertFalse(inject(UserStorage.class).isLoggedIn());

        // The fifth failure replaces the login screen with the lock screen, whose text comes from
        // the server's answer.
        signIn("anna", "wrong5");
        awaitScreen(AUTH, LoginLockScreen.class);
        assertEquals("time: 300", text(R.id.plain_text));
    }

    @Test
    public void anEmptyLoginOrPasswordIsCaughtBeforeTheServerIsAsked() {
        openLogin();

        // A login of only spaces counts as empty, just as an empty password does, and both show
        // the same local message at once.
        signIn("  ", "secret1");
        assertEquals(View.VISIBLE, view(R.id.login_error).getVisibility());
        assertEquals(app.getString(R.string.auth_login_empty_fields_error), text(R.id.login_error));

        signIn("anna", "");
        assertEquals(View.VISIBLE, view(R.id.login_error).getVisibility());
        assertEquals(app.getString(R.string.auth_login_empty_fields_error), text(R.id.login_error));

        assertTrue(screen(AUTH) instanceof LoginScreen);
        // The server holds no failure record for the user, which shows that neither blank attempt
        // reached it.
        assertNull(server.user("anna").get("login_failures"));
    }

    @Test
    public void aCompanyAccountSignsAnnaInThroughTheProvidersRedirect() throws Exception {
        openCompanyAccount();
        // The page is passed as the assertion message, so a mismatch prints the URL that was
        // actually loaded.
        String page = shadowOf((WebView) view(R.id.oauth2_web_view)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("http://127.0.0.1:8089/oauth2/authorize?connection_id=elberex-demo&auth_type=oauth2&entity_id=2"));

        // Redirects are turned off so that the 302 and its Location header can be read and handed
        // to the app, as a browser would follow them.
        HttpURLConnection provider = (HttpURLConnection) new URL(page).openConnection();
        provider.setInstanceFollowRedirects(false);
        assertEquals(302, provider.getResponseCode());
        redirect(provider.getHeaderField("Location"));
        awaitMainActivity();

        assertEquals("anna", inject(UserStorage.class).getUser().getLogin());
        JsonObject session = server.state().getAsJsonArray("sessions").get(0).getAsJsonObject();
        assertEquals(session.get("access_token").getAsString(), inject(AuthStorage.class).getAccessToken());
    }

    @Test
    public void aWrongProviderCodeShowsTheServersMessageOnTheLoginScreen() {
        openCompanyAccount();
        // A code the server rejects is fed to the redirect address, and the server's message must
        // then appear in the login error view.
        redirect(OAuth2WrapperPresenter.REDIRECT_URI + "?code=wrong");
        awaitError();

        assertEquals("The sign-in code is not valid", text(R.id.login_error));
        assertFalse(inject(UserStorage.class).isLoggedIn());
    }

    private void openCompanyAccount() {
        openLogin();
        // The first child of the auth-type list is the company-account option; performClick
        // returns true only if a click listener is attached.
        assertTrue(((ViewGroup) view(R.id.login_auth_types)).getChildAt(0).performClick());
        awaitScreen(AUTH, OAuth2WrapperScreen.class);
    }

    /** The browser's part: the page goes on to this address. */
    private void redirect(String url) {
        WebView page = (WebView) view(R.id.oauth2_web_view);
        // shouldOverrideUrlLoading must return true, meaning the app's client takes over this
        // address instead of letting the page load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
    }

    private void awaitError() {
        // Waiting for the error to be visible and the progress to be hidden makes the check run
        // after the request has finished, not while it is still running.
        await("the login error", () -> view(R.id.login_error).getVisibility() == View.VISIBLE
                && view(R.id.login_progress).getVisibility() != View.VISIBLE);
    }
}

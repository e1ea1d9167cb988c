/*
 * Covers the sign-in screens other than the landing, login and access code screens. The
 * verification test puts pending steps on the user's server profile and signs in. It then plays
 * each finished step itself, removing the step from UserVerificationStorage and calling
 * goToSplashOrVerification, and checks which screen opens next and what its view shows. The
 * remaining tests check three things: an unaccepted licence and a newer app version both stop the
 * sign-in before the main activity, and registration and password restore open plain screens. The
 * private helpers read text only from the current screen's own view.
 */
package com.elberex.authorization;

import com.elberex.authorization.screens.license.LicenseScreen;
import com.elberex.authorization.screens.login_screen.LoginScreen;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.authorization.screens.registration.RegistrationScreen;
import com.elberex.authorization.screens.restore.restore_password.RestorePasswordScreen;
import com.elberex.authorization.screens.update.UpdateScreen;
import com.elberex.authorization.screens.verification.email_or_phone.EmailOrPhoneScreen;
import com.elberex.authorization.screens.verification.form.FormScreen;
import com.elberex.authorization.screens.verification.info.InfoScreen;
import com.elberex.authorization.screens.verification.password.PasswordScreen;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.screens.plain.PlainScreen;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.view.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The screens the sign-in leads to besides the landing, login and access code: the verification
 * chain, the licence, the update, and the screens the app opens without a view of their own.
 */
public class AuthRouterTest extends AuthAppTest {

    @Test
    public void theVerificationStepsOpenOneAfterAnotherInTheirOrderThenTheStartGoesOn() {
        JsonArray steps = new JsonArray();
        // The list order is not the order shown: info opens first, then email and phone, then
        // form, with password last.
        for (String step : new String[]{"password", "form", "phone", "email", "info"}) {
            steps.add(step);
        }
        server.user("anna").getAsJsonObject("profile").add("need_to_verify", steps);
        logIn("anna", "secret1");
        UserVerificationStorage storage = inject(UserVerificationStorage.class);
        AuthRouter router = (AuthRouter) ((ScreenModule) app.getModuleManager().getModule(AUTH)).getRouter();

        awaitScreen(AUTH, InfoScreen.class);
        // The view shows the step's index among the five steps, counted from 1.
        assertStep("index: 1", "length: 5");
        storage.removeScreen("info");
        // After each removal, the test asks the router for the next step itself.
        router.goToSplashOrVerification(5);
        // The company's "verification_fields_order" is "email,phone".
        assertTrue(screen(AUTH) instanceof EmailOrPhoneScreen);
        assertStep("index: 2", "type: email");
        storage.removeScreen("email");
        router.goToSplashOrVerification(5);
        assertTrue(screen(AUTH) instanceof EmailOrPhoneScreen);
        assertStep("index: 3", "type: phone");
        storage.removeScreen("phone");
        router.goToSplashOrVerification(5);
        assertTrue(screen(AUTH) instanceof FormScreen);
        assertStep("index: 4");
        storage.removeScreen("form");
        router.goToSplashOrVerification(5);
        assertTrue(screen(AUTH) instanceof PasswordScreen);
        // The password step opens with isVerificationWithPassword false.
        assertStep("index: 5", "isVerificationWithPassword: false");

        // Each step took the place of the one before, above the login screen.
        screen(AUTH).getPresenter().back();
        assertTrue(screen(AUTH) instanceof LoginScreen);
        storage.removeScreen("password");
        // With the password step removed, no step is left, so the router goes on to the main
        // activity.
        router.goToSplashOrVerification(5);
        awaitMainActivity();
    }

    @Test
    public void theLicenceStaysInForceUntilItIsAccepted() {
        // The profile's need_to_accept_license flag holds the user on the licence screen.
        server.user("anna").getAsJsonObject("profile").addProperty("need_to_accept_license", 1);
        logIn("anna", "secret1");
        awaitScreen(AUTH, LicenseScreen.class);
        assertFalse(inject(LicenseStorage.class).isLicenseAccepted());

        // The app restarted before the licence was accepted: the user signs in again.
        restart();
        awaitScreen(AUTH, AuthMainScreen.class);
        assertFalse(activity instanceof MainActivity);
    }

    @Test
    public void aNewerVersionOfTheAppOpensTheUpdateScreenInsteadOfTheMainModule() {
        JsonObject update = new JsonObject();
        // An android update entry with a higher version makes the sign-in open UpdateScreen; the
        // entry's URL shows in the screen's text.
        update.addProperty("platform", "android");
        update.addProperty("version", "9.0.0");
        update.addProperty("url", "https://elberex.app/download/elberex-9.0.0.apk");
        update.addProperty("description", "A new home screen.");
        server.state().getAsJsonArray("updates").add(update);

        logIn("anna", "secret1");
        awaitScreen(AUTH, UpdateScreen.class);
        // The whole text is the failure message, so a failed match shows what was displayed.
        assertTrue(plainText(R.id.plain_text), plainText(R.id.plain_text).contains("elberex-9.0.0.apk"));
        assertFalse(activity instanceof MainActivity);
    }

    @Test
    public void registrationAndRestoreOpenAsPlainScreensShowingWhatTheyAreGiven() {
        launch(null);
        awaitScreen(AUTH, AuthMainScreen.class);
        click(R.id.auth_main_registration_button);
        assertPlain(RegistrationScreen.class, "Registration");
        // Going back returns to the landing screen, where the login button is clicked next.
        screen(AUTH).getPresenter().back();

        click(R.id.auth_main_login_button);
        awaitScreen(AUTH, LoginScreen.class);
        click(R.id.login_forgot_password);
        assertPlain(RestorePasswordScreen.class, "Restore password");
    }

    /**
     * Each line must appear somewhere in the screen's text. On failure, the whole text is shown.
     */
    private void assertStep(String... lines) {
        for (String line : lines) {
            assertTrue(plainText(R.id.plain_text), plainText(R.id.plain_text).contains(line));
        }
    }

    /** A text of the current screen's own view. */
    private String plainText(int id) {
        // Looks the id up inside the current screen's own root view, so a view with the same id
        // elsewhere cannot match.
        return ((TextView) screen(AUTH).getView().getRoot().findViewById(id)).getText().toString();
    }

    private void assertPlain(Class<? extends Screen> type, String title) {
        Screen<?, ?, ?, ?, ?> screen = screen(AUTH);
        // The screen must be both the expected type and a PlainScreen, and String.valueOf names
        // the actual screen when it is not.
        assertTrue(String.valueOf(screen), type.isInstance(screen) && screen instanceof PlainScreen);
        assertEquals(title, plainText(R.id.plain_title));
        assertEquals(View.VISIBLE, screen.getView().getRoot().getVisibility());
    }
}

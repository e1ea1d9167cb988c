package com.elberex.authorization;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elberex.AppTest;
import com.elberex.authorization.screens.login_screen.LoginScreen;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.dataset.tree.Node;
import com.elberex.modules.Module;
import com.elberex.router.StackEntry;
import com.elberex.screens.Screen;
import com.elberex.view.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in as a person goes through it: the landing screen, the login screen, the main
 * activity; and the app left or its task cleared, as Android does it.
 */
public abstract class AuthAppTest extends AppTest {

    static final int AUTH = 43770;
    static final int MAIN = 43798;

    <T> T inject(Class<T> type) {
        return app.getAssembly().getInstance(type);
    }

    /** Starts the app logged out and taps the landing screen's login button. */
    void openLogin() {
        launch(null);
        awaitScreen(AUTH, AuthMainScreen.class);
        click(R.id.auth_main_login_button);
        awaitScreen(AUTH, LoginScreen.class);
    }

    /** Types the login and password on the login screen and taps "Sign in". */
    void signIn(String login, String password) {
        type(R.id.login_login, login);
        type(R.id.login_password, password);
        click(R.id.login_button);
    }

    void logIn(String login, String password) {
        openLogin();
        signIn(login, password);
    }

    /** Waits until the main module's activity is on screen. */
    void awaitMainActivity() {
        await("the main activity", () -> follow() instanceof MainActivity);
    }

    /** The module at the root of the app's module stack. */
    Module rootModule() {
        Node<StackEntry<Module>> node = app.getModuleManager().getRouter().getCurrentItemNode();
        while (node.getParent() != null) {
            node = node.getParent();
        }
        return node.getData().getItem();
    }

    /**
     * The user leaves the app, or its task is cleared: the front activity stops and is
     * destroyed (Robolectric does neither by itself when another activity starts).
     */
    void closeActivity() {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().destroy();
    }

    /**
     * The user leaves the app and starts it again from its launcher (whose new start clears the
     * task). Returns the screen that was current before, to tell the new screens from it.
     */
    Screen<?, ?, ?, ?, ?> restart() {
        Screen<?, ?, ?, ?, ?> before = screen(AUTH);
        closeActivity();
        launch(null);
        return before;
    }

    void awaitNewScreen(Class<? extends Screen> type, Screen<?, ?, ?, ?, ?> before) {
        await("a new " + type.getSimpleName(), () -> type.isInstance(screen(AUTH)) && screen(AUTH) != before);
    }

    void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
}

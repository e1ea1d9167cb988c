package com.elberex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elberex.authorization.screens.login_screen.LoginScreen;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.server.AppServer;
import com.elberex.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app as a person would: the server stand-in runs on this machine,
 * the app starts from its launcher, and each activity it starts is created in turn.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected AppServer server;
    protected ElberexApp app;
    protected Activity activity;

    protected static final int AUTH_MODULE = 43770;

    /** Starts the app and signs anna in on the login screen; returns on the main screen. */
    protected void logIn() {
        launch(null);
        signIn();
    }

    /** From the start screen of the signed-out app, signs anna in; returns on the main screen. */
    protected void signIn() {
        awaitScreen(AUTH_MODULE, AuthMainScreen.class);
        click(R.id.auth_main_login_button);
        awaitScreen(AUTH_MODULE, LoginScreen.class);
        type(R.id.login_login, "anna");
        type(R.id.login_password, "secret1");
        click(R.id.login_button);
        await("the main screen", () -> follow() instanceof MainActivity);
    }

    @Before
    public void startServer() {
        server = AppServer.start(8089);
        app = (ElberexApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Work still under way would end in the next test's app.
        settle();
        server.stop();
    }

    /** Starts the app from its launcher (with the link as data, if given) and follows it. */
    protected Activity launch(String url) {
        Intent intent = new Intent(app, LauncherActivity.class);
        if (url != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(android.net.Uri.parse(url));
        }
        activity = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        follow();
        return activity;
    }

    /** Creates the activities the app has started, until it starts none. */
    @SuppressWarnings("unchecked")
    protected Activity follow() {
        ShadowLooper.idleMainLooper();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ShadowLooper.idleMainLooper()) {
            if (next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return activity;
    }

    /** Runs the main thread until the condition holds, while the app's background work goes on. */
    protected void await(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Waits until the server has sent no answer for half a second, so that no earlier answer arrives after the next step. */
    protected void settle() {
        await("the server quiet", () -> System.currentTimeMillis() - server.lastServed() > 500);
    }

    protected Screen screen(int moduleId) {
        return ((ScreenModule) app.getModuleManager().getModule(moduleId)).getRouter().getCurrentScreen();
    }

    protected void awaitScreen(int moduleId, Class<? extends Screen> type) {
        await(type.getSimpleName(), () -> type.isInstance(screen(moduleId)));
    }

    protected View view(int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id + " on screen", view != null);
        return view;
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    protected void click(int id) {
        assertTrue(view(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}

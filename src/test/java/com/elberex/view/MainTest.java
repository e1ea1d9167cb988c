package com.elberex.view;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.elberex.AppTest;
import com.elberex.R;
import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.screens.login_screen.LoginInteractor;
import com.elberex.modules.Module;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a signed-in user sees it: the session is opened on the server and kept as the
 * login screen keeps it, then the app starts from its launcher and goes on to the main container.
 */
public abstract class MainTest extends AppTest {

    /** An internal link of the app (config_web_*) to a configured module. */
    protected static final String TASKS_LINK = "https://elberex.app/app/tasks/6";

    /**
     * As on Android, the activity in front is paused before the one it starts is created, and
     * stopped once that one shows.
     */
    @Override
    protected Activity follow() {
        ShadowLooper.idleMainLooper();
        Activity previous = activity;
        boolean starts = previous != null && !previous.isFinishing() && shadowOf(app).peekNextStartedActivity() != null;
        if (starts) {
            new Instrumentation().callActivityOnPause(previous);
        }
        Activity front = super.follow();
        if (starts && front != previous) {
            new Instrumentation().callActivityOnStop(previous);
        }
        return front;
    }

    /** Signs in and starts the app; returns once the main container shows its first module. */
    protected MainActivity openMainAs(String login, String password) {
        signIn(login, password);
        launch(null);
        return awaitMain();
    }

    /**
     * POST auth/login, as the login screen sends it, stored as LoginInteractor stores the answer;
     * a user who owes the access code (boris) passes it as the access code screen would.
     */
    protected void signIn(String login, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("login", login);
        body.addProperty("password", password);
        body.addProperty("company_id", 1);
        Request request = new Request.Builder().url(server.url() + "auth/login")
                .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            LoginRequestBean bean = app.getAssembly().getInstance(Gson.class).fromJson(response.body().string(), LoginRequestBean.class);
            LoginInteractor interactor = app.getAssembly().getInstance(LoginInteractor.class);
            interactor.saveLastLogin(login);
            interactor.saveLoginBean(bean.getSuccess());
            interactor.saveAccount(login, password, false);
            if (server.user(login).has("access_code")) {
                JsonObject codeBody = new JsonObject();
                codeBody.addProperty("code", server.user(login).get("access_code").getAsString());
                new OkHttpClient().newCall(new Request.Builder().url(server.url() + "auth/access-code")
                        .header("Authorization", "Bearer " + bean.getSuccess().getAccess_token())
                        .post(RequestBody.create(codeBody.toString(), MediaType.get("application/json"))).build()).execute().close();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the main container to show its module and the drawer to list the user's modules. */
    protected MainActivity awaitMain() {
        await("the main screen", () -> follow() instanceof MainActivity && currentScreen() != null && currentScreen().isViewCreated()
                && ((ViewGroup) view(R.id.menu)).getChildCount() > 2);
        return (MainActivity) activity;
    }

    /** The module shown in the main container. */
    protected ScreenModule currentModule() {
        Module module = app.getModuleManager().getRouter().getCurrentItem();
        return module instanceof ScreenModule ? (ScreenModule) module : null;
    }

    protected Screen currentScreen() {
        ScreenModule module = currentModule();
        return module == null ? null : module.getRouter().getCurrentScreen();
    }

    protected String toolbarTitle() {
        return String.valueOf(activity.getActionBar().getTitle());
    }

    /** The resource the toolbar's home button shows (menu, back arrow). */
    protected int homeIcon() {
        android.widget.Toolbar toolbar = activity.findViewById(com.elberex.screens.android.R.id.toolbar);
        return shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId();
    }

    protected void tapHome() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        follow();
    }

    protected void pressBack() {
        activity.onBackPressed();
        follow();
    }

    protected DrawerLayout drawer() {
        return (DrawerLayout) view(R.id.drawer);
    }

    /** The drawer entry whose title (or, for the header, the user's name) is this text. */
    protected View drawerItem(String title) {
        ViewGroup menu = (ViewGroup) view(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            TextView text = item.findViewById(R.id.title) != null ? item.findViewById(R.id.title) : item.findViewById(R.id.name);
            if (text != null && title.contentEquals(text.getText())) {
                return item;
            }
        }
        return null;
    }

    protected void choose(String title) {
        View item = drawerItem(title);
        assertNotNull("no drawer entry " + title, item);
        item.performClick();
        follow();
    }
}

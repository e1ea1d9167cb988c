package com.elberex.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.AppTest;
import com.elberex.profile.screens.profile.ProfileMainScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the profile's tests: anna signs in and lands on her dashboard (module 1 of the seed). */
public abstract class ProfileTest extends AppTest {

    protected static final int MODULE = 1;

    @Override
    protected void logIn() {
        super.logIn();
        awaitScreen(MODULE, ProfileMainScreen.class);
    }

    /** The seed of the profile's server endpoints. */
    protected JsonObject seed() {
        return server.state().getAsJsonObject("profile");
    }

    protected JsonArray userList(String key, String type) {
        JsonObject user = server.user("anna");
        return user.has(key) && user.getAsJsonObject(key).has(type) ? user.getAsJsonObject(key).getAsJsonArray(type) : new JsonArray();
    }

    protected View root(int module) {
        return screen(module).getView().getRoot();
    }

    /** The shown text view of the module's screen whose text starts with the given one, or null. */
    protected TextView find(int module, String text) {
        return find(root(module), text);
    }

    private TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void awaitText(int module, String text) {
        await(text, () -> find(module, text) != null);
    }

    /** Taps the text's view, or the nearest of its parents that takes taps. */
    protected void tap(int module, String text) {
        awaitText(module, text);
        View view = find(module, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        follow();
    }

    protected void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        follow();
    }
}

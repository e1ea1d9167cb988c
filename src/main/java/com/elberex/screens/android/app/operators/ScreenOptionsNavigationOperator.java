/*
 * Closes the soft keyboard on each navigation when the options ask for it, using the window token
 * of whichever view in the activity holds focus. The screens involved play no part, and reapplying
 * a state leaves the keyboard as it is.
 */
package com.elberex.screens.android.app.operators;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.Options;

/**
 * Applies the screen options on each screen change: the soft keyboard of the screen left is closed.
 */
public class ScreenOptionsNavigationOperator implements NavigationOperator<Screen> {

    private final Activity activity;
    private final Options options;

    public ScreenOptionsNavigationOperator(Activity activity, Options options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        // getCurrentFocus returns null when no view in the activity's window has focus; then no
        // keyboard request is made.
        View focus = activity.getCurrentFocus();
        if (options.isHideKeyboardOnNavigation() && focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // Passing 0 rather than HIDE_IMPLICIT_ONLY closes the keyboard even when the user
                // opened it explicitly.
                manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> state) {
    }
}

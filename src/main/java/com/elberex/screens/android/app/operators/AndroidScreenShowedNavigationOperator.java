/*
 * Calls showed on the screen a navigation reaches, and on the current screen again when the state
 * is reapplied.
 */
package com.elberex.screens.android.app.operators;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

/**
 * Tells the screen navigated to that it is shown.
 */
public class AndroidScreenShowedNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        Screen target = ScreenLifecycle.target(navigation);
        // The target is null when the navigation has no target node; then no screen is told
        // anything.
        if (target != null) {
            target.showed();
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> state) {
        // Reapplying repeats the call on the same screen, so a screen can receive showed more than
        // once without hided in between.
        Screen current = ScreenLifecycle.current(state);
        if (current != null) {
            current.showed();
        }
    }
}

/*
 * Calls paused on the current screen whenever a navigation targets a different screen, even one
 * that leaves it visible.
 */
package com.elberex.screens.android.app.operators;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

/**
 * Pauses the screen that is left.
 */
public class AndroidScreenPausedNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        Screen current = ScreenLifecycle.current(state);
        // There is no visibility check here, so a screen under a transparent one is paused but not
        // hidden; a null target, from a navigation with no target node, also counts as different.
        if (current != null && current != ScreenLifecycle.target(navigation)) {
            current.paused();
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> state) {
    }
}

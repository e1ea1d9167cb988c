/*
 * Calls hided and then destroy on each screen a navigation takes off the stack, as listed by
 * ScreenLifecycle.removed. A Forward removes nothing, so nothing is destroyed.
 */
package com.elberex.screens.android.app.operators;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;
import com.elberex.screens.Screen;

/**
 * Destroys the screens that leave the stack.
 */
public class AndroidScreenDestroyNavigationOperator implements NavigationOperator<Screen> {

    @Override
    public NavigationResult handleNavigation(NavigationKey key, NavigationState<Screen> state, Navigation<Screen> navigation) {
        for (Screen screen : ScreenLifecycle.removed(key, state, navigation)) {
            // hided runs first so each removed screen is told it is hidden before it is destroyed,
            // even one that was still in sight.
            screen.hided();
            screen.destroy();
        }
        return NavigationResult.Ok;
    }

    @Override
    public void reapplyToCurrentState(NavigationState<Screen> state) {
    }
}

package com.elberex.router;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationState;

/**
 * Runs before or after the operators of a navigation. Pre-controllers see the state before the
 * change and may stop the navigation by returning true; post-controllers see the state after it.
 */
public interface NavigationController<T> {
    boolean handle(NavigationKey key, NavigationState<T> state, Navigation<T> navigation);

    void reapplyToCurrentState(NavigationState<T> state);
}

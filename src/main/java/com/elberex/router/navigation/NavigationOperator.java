package com.elberex.router.navigation;

/**
 * One step of a navigation, run in the router's operator order with the state before the change.
 */
public interface NavigationOperator<T> {
    NavigationResult handleNavigation(NavigationKey key, NavigationState<T> state, Navigation<T> navigation);

    void reapplyToCurrentState(NavigationState<T> state);
}

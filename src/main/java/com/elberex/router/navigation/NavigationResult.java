package com.elberex.router.navigation;

public enum NavigationResult {
    Ok,
    /** The operator stopped the navigation: the operators after it are not run. */
    Stop
}

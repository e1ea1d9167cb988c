package com.elberex.screens.android.screenoptions;

/**
 * Options applied on every screen change.
 */
public class Options {
    private final boolean hideKeyboardOnNavigation = true;

    public boolean isHideKeyboardOnNavigation() {
        return hideKeyboardOnNavigation;
    }
}

package com.elberex.core.screens.plain;

import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;

/**
 * The plain screen for screens the app opens whose own view is not part of it: it shows its name
 * and what its arguments carry, and goes back like any other screen.
 */
public abstract class PlainScreen extends Screen<RouterWrapper, PlainPresenter, PlainAndroidView, PlainInteractor, ScreenArguments> {

    public PlainScreen() {
        this(new PlainPresenter());
    }

    protected PlainScreen(PlainPresenter presenter) {
        super(presenter, new PlainAndroidView(), new PlainInteractor());
    }
}

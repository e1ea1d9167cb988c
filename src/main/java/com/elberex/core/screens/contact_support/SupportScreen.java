package com.elberex.core.screens.contact_support;

import com.elberex.core.screens.plain.PlainInteractor;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.routing.RouterWrapper;

import javax.inject.Inject;

/**
 * The support chooser: a row for each way to reach the support that the configuration holds.
 */
public class SupportScreen extends Screen<RouterWrapper, SupportPresenter, SupportView, PlainInteractor, ScreenArguments> {

    @Inject
    public SupportScreen(SupportPresenter presenter, SupportView view) {
        super(presenter, view, new PlainInteractor());
    }
}

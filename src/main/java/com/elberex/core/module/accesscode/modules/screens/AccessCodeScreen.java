package com.elberex.core.module.accesscode.modules.screens;

import com.elberex.core.screens.BaseRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The gate that asks for the access code after sign-in. It cannot be left with back until a valid
 * code was entered; the way out before that is to log out.
 */
public class AccessCodeScreen extends Screen<BaseRouter, AccessCodePresenter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments> {

    @Inject
    public AccessCodeScreen(AccessCodePresenter presenter, AccessCodeView view, AccessCodeInteractor interactor) {
        super(presenter, view, interactor);
        setCanGoBack(false);
    }

    /**
     * With setCanGoBack, the property canGoBack for Kotlin callers.
     */
    public boolean getCanGoBack() {
        return canGoBack();
    }
}

package com.elberex.authorization.screens.auth2_screen

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The sign-in page of an OAuth2 provider; its answer goes back to the login screen.
 */
class OAuth2WrapperScreen @Inject constructor(
    presenter: OAuth2WrapperPresenter,
    view: OAuth2WrapperAndroidView
) : Screen<AuthRouter, OAuth2WrapperPresenter, OAuth2WrapperAndroidView, Interactor, OAuth2Arguments>(presenter, view, object : Interactor() {})

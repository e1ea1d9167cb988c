package com.elberex.authorization.screens.login_screen

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * The sign-in screen: login and password, or the other ways to sign in that the company offers.
 */
class LoginScreen @Inject constructor(
    presenter: LoginPresenter,
    view: LoginAndroidView,
    interactor: LoginInteractor
) : Screen<AuthRouter, LoginPresenter, LoginAndroidView, LoginInteractor, LoginArguments>(presenter, view, interactor)

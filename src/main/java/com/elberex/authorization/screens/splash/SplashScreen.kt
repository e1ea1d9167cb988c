package com.elberex.authorization.screens.splash

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The start screen of the app: it loads the configuration and the user's data, looks for a newer
 * version, and hands over to the sign-in or to the main module.
 */
class SplashScreen @Inject constructor(
    presenter: SplashPresenter,
    view: SplashAndroidView,
    interactor: SplashInteractor
) : Screen<AuthRouter, SplashPresenter, SplashAndroidView, SplashInteractor, ScreenArguments>(presenter, view, interactor)

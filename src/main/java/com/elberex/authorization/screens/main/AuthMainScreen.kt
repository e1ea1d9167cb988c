package com.elberex.authorization.screens.main

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * The landing screen of the sign-in: sign in, register (when the company allows it), or contact
 * the support. Its presenter needs nothing of an interactor beyond the base.
 */
class AuthMainScreen @Inject constructor(
    presenter: AuthMainPresenter,
    view: AuthMainAndroidView
) : Screen<AuthRouter, AuthMainPresenter, AuthMainAndroidView, Interactor, ScreenArguments>(presenter, view, AuthMainInteractor())

/**
 * The landing screen's interactor: the presenter reads what it needs from the configuration.
 */
class AuthMainInteractor : Interactor()

/*
 * Common Screen base for the store screens, typed on router, presenter, view, interactor and
 * arguments; it adds no behavior and only requires the view to be an AndroidView.
 */
package com.elberex.gift_store.screens.common

import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

abstract class GiftsCommonScreen<R : RouterWrapper, P : Presenter<R, V, I, A>, V : AndroidView<*>, I : Interactor, A : ScreenArguments>(
    presenter: P,
    view: V,
    interactor: I
) : Screen<R, P, V, I, A>(presenter, view, interactor)

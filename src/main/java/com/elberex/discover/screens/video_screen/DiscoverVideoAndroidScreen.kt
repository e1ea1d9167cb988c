/*
 * Assembles the single-video player screen from its injected presenter, view and interactor. It is
 * opened with DiscoverVideoArguments.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.discover.DiscoverRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class DiscoverVideoAndroidScreen @Inject constructor(
    presenter: DiscoverVideoPresenter,
    view: DiscoverVideoAndroidView,
    interactor: DiscoverVideoInteractor
) : Screen<DiscoverRouter, DiscoverVideoPresenter, DiscoverVideoAndroidView, DiscoverVideoInteractor, DiscoverVideoArguments>(presenter, view, interactor)

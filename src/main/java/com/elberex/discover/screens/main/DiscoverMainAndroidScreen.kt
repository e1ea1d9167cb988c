/*
 * Assembles the main video library screen from its injected presenter, view and interactor, with
 * plain ScreenArguments.
 */
package com.elberex.discover.screens.main

import com.elberex.discover.DiscoverRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class DiscoverMainAndroidScreen @Inject constructor(
    presenter: DiscoverMainPresenter,
    view: DiscoverMainAndroidView,
    interactor: DiscoverInteractor
) : Screen<DiscoverRouter, DiscoverMainPresenter, DiscoverMainAndroidView, DiscoverInteractor, ScreenArguments>(presenter, view, interactor)

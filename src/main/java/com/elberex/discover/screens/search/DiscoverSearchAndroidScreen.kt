/*
 * Assembles the library's search screen from its injected presenter, view and interactor. It
 * shares DiscoverInteractor with the main screen and takes plain ScreenArguments.
 */
package com.elberex.discover.screens.search

import com.elberex.discover.DiscoverRouter
import com.elberex.discover.screens.main.DiscoverInteractor
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class DiscoverSearchAndroidScreen @Inject constructor(
    presenter: DiscoverSearchPresenter,
    view: DiscoverSearchAndroidView,
    interactor: DiscoverInteractor
) : Screen<DiscoverRouter, DiscoverSearchPresenter, DiscoverSearchAndroidView, DiscoverInteractor, ScreenArguments>(presenter, view, interactor)

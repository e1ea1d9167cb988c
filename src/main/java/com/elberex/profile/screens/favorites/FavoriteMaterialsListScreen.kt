/*
 * Wires the favorites list presenter, view and interactor into one screen routed by
 * ProfileAndroidRouter; it takes plain ScreenArguments, and the injected constructor only passes
 * them on.
 */
package com.elberex.profile.screens.favorites

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class FavoriteMaterialsListScreen @Inject constructor(
    presenter: FavoriteMaterialsListPresenter,
    view: FavoriteMaterialsListView,
    interactor: FavoriteMaterialsListInteractor
) : Screen<ProfileAndroidRouter, FavoriteMaterialsListPresenter, FavoriteMaterialsListView, FavoriteMaterialsListInteractor, ScreenArguments>(presenter, view, interactor)

package com.elberex.myteam.screens.materials

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/** The materials of this manager's team (the user's own team when null). */
class MaterialScreenArguments(val managerId: Int?) : ScreenArguments

class MaterialsScreen @Inject constructor(presenter: MaterialsPresenter, view: MaterialsView, interactor: MaterialsInteractor) :
    Screen<MyTeamAndroidRouter, MaterialsPresenter, MaterialsView, MaterialsInteractor, MaterialScreenArguments>(presenter, view, interactor)

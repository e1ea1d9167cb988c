/*
 * The employee profile screen wires `EmployeeDetailsPresenter`, `EmployeeDetailsView` and
 * `MyTeamMainInteractor` under the my-team router, with `EmployeeDetailsArgument` as its
 * arguments.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class EmployeeDetailsScreen @Inject constructor(presenter: EmployeeDetailsPresenter, view: EmployeeDetailsView, interactor: MyTeamMainInteractor) :
    Screen<MyTeamAndroidRouter, EmployeeDetailsPresenter, EmployeeDetailsView, MyTeamMainInteractor, EmployeeDetailsArgument>(presenter, view, interactor)

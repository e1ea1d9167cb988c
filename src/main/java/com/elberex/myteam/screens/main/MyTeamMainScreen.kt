/*
 * Shows the signed-in user's team list and opens profiles and team materials from it. The
 * presenter loads employees on the IO dispatcher when the view is created and hands them, or a
 * connection error, to the view on the main thread. The view rebuilds one row per employee whose
 * tap goes back to the presenter. The presenter's job ties the load to the screen's life, and
 * `destroy` cancels it.
 */
package com.elberex.myteam.screens.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.R
import com.elberex.core.data.user.UserStorage
import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.core.services.Notifier
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class MyTeamMainScreen @Inject constructor(presenter: MyTeamMainPresenter, view: MyTeamMainView, interactor: PlainInteractor) :
    Screen<MyTeamAndroidRouter, MyTeamMainPresenter, MyTeamMainView, PlainInteractor, ScreenArguments>(presenter, view, interactor)

/** The user's team from the server; an employee opens their profile (rewards enabled), the button the team's materials. */
class MyTeamMainPresenter @Inject constructor(private val api: MyTeamApiService, private val userStorage: UserStorage) :
    Presenter<MyTeamAndroidRouter, MyTeamMainView, PlainInteractor, ScreenArguments>(), CoroutineScope {

    /**
     * Parent of every coroutine this presenter launches, so one cancel stops them all.
     */
    private val job = Job()
    /**
     * Results resume on the main thread, where the view may be touched.
     */
    override val coroutineContext get() = Dispatchers.Main + job

    override fun viewCreated() {
        super.viewCreated()
        launch {
            // Failures of the request are caught by `runCatching` and shown as a connection error,
            // so they do not cancel the presenter's job.
            runCatching { withContext(Dispatchers.IO) { api.getEmployees(userStorage.user.id) } }
                .onSuccess { view.setEmployees(it) }
                .onFailure { view.showConnectionError() }
        }
    }

    /**
     * Passes the bean and its header data, with the signed-in user as manager and `true`.
     */
    fun onEmployeeClick(employee: EmployeeListBean) = router.startEmployeeScreen(
        EmployeeDetailsArgument(employee, HeaderData(employee.name, employee.lastActiveDate), userStorage.user.id, true)
    )

    /**
     * Null means the user's own team.
     */
    fun onMaterialsClick() = router.startMaterialsScreen(null)

    /**
     * Cancelling first stops an unfinished load from reaching the view after the screen is
     * destroyed.
     */
    override fun destroy() {
        job.cancel()
        super.destroy()
    }
}

class MyTeamMainView @Inject constructor() : AndroidView<MyTeamMainPresenter>() {

    override fun getLayoutId() = R.layout.screen_team_main

    override fun getTitle(): String = context.getString(R.string.team_title)

    override fun bindView(rootView: View) {
        rootView.findViewById<View>(R.id.team_materials).setOnClickListener { presenter.onMaterialsClick() }
    }

    /**
     * The container is cleared before each fill, so repeated loads do not duplicate rows. An empty
     * list leaves it empty.
     */
    fun setEmployees(employees: List<EmployeeListBean>) {
        val list = root.findViewById<ViewGroup>(R.id.team_employees).apply { removeAllViews() }
        employees.forEach { e ->
            list.addView(TextView(context).apply {
                text = e.name
                minHeight = 96
                setOnClickListener { presenter.onEmployeeClick(e) }
            })
        }
    }

    fun showConnectionError() = Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
}

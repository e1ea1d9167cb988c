package com.elberex.tasks.screens.stub

import android.view.View
import android.widget.FrameLayout
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.screens.assemble
import com.elberex.tasks.screens.attach
import com.elberex.tasks.screens.main.TasksMainScreen
import javax.inject.Inject

/** The module's root: it holds the tabbed main screen, built at once so the router can reach it before it is shown. */
class TasksWrapperScreen @Inject constructor(presenter: TasksWrapperPresenter, view: TasksWrapperView, interactor: PlainInteractor) :
    Screen<TasksRouter, TasksWrapperPresenter, TasksWrapperView, PlainInteractor, ScreenArguments>(presenter, view, interactor) {
    fun getScreen(): Screen<*, *, *, *, *> = presenter.main
}

class TasksWrapperPresenter @Inject constructor() : Presenter<TasksRouter, TasksWrapperView, PlainInteractor, ScreenArguments>() {

    val main by lazy { assemble(TasksMainScreen::class.java, router, null) }

    override fun viewCreated() = attach(view.root as FrameLayout, view.activity, main)

    override fun showed() = main.showed()

    override fun hided() = main.hided()

    override fun destroy() {
        super.destroy()
        main.destroy()
    }
}

class TasksWrapperView @Inject constructor() : AndroidView<TasksWrapperPresenter>() {
    override fun getLayoutId() = com.elberex.R.layout.screen_tasks_wrapper

    override fun bindView(rootView: View) {}

    /** The module's title (found by its type, as the module may not be open yet). */
    override fun getTitle(): String? = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
        .getSupportModuleConfiguration("tasks")?.title
}

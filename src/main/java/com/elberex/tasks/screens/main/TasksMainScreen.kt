/*
 * Hosts the module's two tabs and, on tablets, a side pane. The presenter remembers which tab is
 * selected and builds the history screen only the first time that tab is chosen, then passes
 * lifecycle calls on to it. It replaces the pane screen whenever asked, destroying the old one,
 * and the screen's public methods simply forward to it. The task list is loaded on every showing
 * through the interactor, which also records the new tasks' ids, and the view draws it as rows.
 */
package com.elberex.tasks.screens.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.TasksNewMarks
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.screens.AnyScreen
import com.elberex.tasks.screens.answers.AnswersScreen
import com.elberex.tasks.screens.assemble
import com.elberex.tasks.screens.attach
import com.elberex.tasks.services.TasksApiService
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The module's tabs: the user's tasks and the history of their answers. On a tablet the details
 * of a task or an answer show in the pane beside the tab (updateDualPaneScreen).
 */
class TasksMainScreen @Inject constructor(presenter: TasksMainPresenter, view: TasksMainView, interactor: TasksMainInteractor) :
    Screen<TasksRouter, TasksMainPresenter, TasksMainView, TasksMainInteractor, ScreenArguments>(presenter, view, interactor) {

    fun startTabTasksScreen() = presenter.selectTab(TASKS)

    fun startTabAnswersScreen() = presenter.selectTab(HISTORY)

    fun updateDualPaneScreen(type: Class<out AnyScreen>, arguments: ScreenArguments?) = presenter.showInPane(type, arguments)

    companion object {
        // The tab numbers double as the indexes of the tab views in TasksMainView, so TASKS must
        // stay 0 and HISTORY must stay 1.
        const val TASKS = 0
        const val HISTORY = 1
    }
}

class TasksMainPresenter @Inject constructor() : Presenter<TasksRouter, TasksMainView, TasksMainInteractor, ScreenArguments>() {

    /**
     * Runs on the main thread and is cancelled in destroy, which stops any task load still in
     * progress.
     */
    private val scope = MainScope()
    private var tab = TasksMainScreen.TASKS
    /**
     * Built on the first switch to HISTORY and then kept, so switching back shows the same screen
     * instead of a new one.
     */
    private var answers: AnyScreen? = null
    /**
     * Readable from outside, but replaced only through showInPane.
     */
    var pane: AnyScreen? = null
        private set

    override fun viewCreated() {
        // Re-applies the tab chosen earlier, including one chosen before the view existed.
        selectTab(tab)
        // A pane built before the view existed is attached here.
        pane?.let { view.showPane(it) }
    }

    override fun showed() {
        // Tasks reload every time the screen is shown, not only the first time.
        load()
        // The history screen hears showed only while its tab is the visible one.
        if (tab == TasksMainScreen.HISTORY) answers?.showed()
        pane?.showed()
    }

    override fun hided() {
        answers?.hided()
        pane?.hided()
    }

    override fun destroy() {
        super.destroy()
        scope.cancel()
        answers?.destroy()
        pane?.destroy()
    }

    /** Shows the tab (before the view exists, once it does). */
    fun selectTab(tab: Int) {
        this.tab = tab
        // Before the view exists, only the number is stored; viewCreated applies it later.
        if (screen.isViewCreated) {
            if (tab == TasksMainScreen.HISTORY) {
                // The first visit to HISTORY assembles the answers screen and keeps it; later
                // visits reuse it.
                view.showAnswers(answers ?: assemble(AnswersScreen::class.java, router, null).also { answers = it })
            } else {
                // Leaving HISTORY pauses the answers screen but keeps it for the next visit.
                answers?.hided()
            }
            view.showTab(tab)
        }
    }

    fun showInPane(type: Class<out AnyScreen>, arguments: ScreenArguments?) {
        // The previous pane screen is destroyed before its replacement is built, so only one pane
        // screen is alive at a time.
        pane?.destroy()
        // Without a view yet, the new screen is only kept, and viewCreated attaches it.
        pane = assemble(type, router, arguments).also { if (screen.isViewCreated) view.showPane(it) }
    }

    fun onTaskClick(id: Int) = router.startTaskDetailsScreen(id)

    private fun load() = scope.launch {
        try {
            // A failure of the request or of drawing its result ends in the same load-error toast.
            view.showTasks(interactor.getTasks())
        } catch (e: Exception) {
            view.showLoadError()
        }
    }
}

class TasksMainInteractor : Interactor() {
    /** The user's tasks; which of them are new is kept for the module's counter. */
    suspend fun getTasks(): List<TaskDto> =
        BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java).getTasks().also { tasks ->
            TasksNewMarks.set(tasks.filter { it.isNew == 1 }.map { it.id })
        }
}

class TasksMainView @Inject constructor(@IsTablet private val isTablet: Boolean) : AndroidView<TasksMainPresenter>() {

    private lateinit var tabs: List<TextView>
    private lateinit var list: ViewGroup
    private lateinit var answers: ViewGroup
    private lateinit var pane: ViewGroup

    override fun getLayoutId() = R.layout.screen_tasks_main

    override fun bindView(rootView: View) {
        list = rootView.findViewById(R.id.tasks_list)
        answers = rootView.findViewById(R.id.tasks_answers)
        pane = rootView.findViewById(R.id.tasks_pane)
        // The pane container is shown only on tablets; on phones a pane screen can still be
        // attached to it but stays hidden.
        pane.visibility = if (isTablet) View.VISIBLE else View.GONE
        tabs = listOf(rootView.findViewById(R.id.tasks_tab_tasks), rootView.findViewById(R.id.tasks_tab_history))
        // Each tab view's index is the tab number it passes to selectTab.
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { presenter.selectTab(index) } }
    }

    fun showTab(tab: Int) {
        tabs.forEachIndexed { index, view -> view.isSelected = index == tab }
        (list.parent as View).visibility = if (tab == TasksMainScreen.TASKS) View.VISIBLE else View.GONE
        answers.visibility = if (tab == TasksMainScreen.HISTORY) View.VISIBLE else View.GONE
    }

    fun showAnswers(screen: AnyScreen) {
        // The answers screen is attached only once; on later calls its view is already in the
        // container, so it is only told that it is shown again.
        if (answers.childCount == 0) attach(answers, activity, screen) else screen.showed()
    }

    /**
     * attach clears the container first, so the previous pane's view is removed.
     */
    fun showPane(screen: AnyScreen) = attach(pane, activity, screen)

    fun showTasks(tasks: List<TaskDto>) {
        // Rows are rebuilt from scratch on each load.
        list.removeAllViews()
        tasks.forEach { task ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_task, list, false)
            row.findViewById<TextView>(R.id.task_name).text = task.name
            row.findViewById<View>(R.id.task_new).visibility = if (task.isNew == 1) View.VISIBLE else View.GONE
            row.setOnClickListener { presenter.onTaskClick(task.id) }
            list.addView(row)
        }
    }

    fun showLoadError() = Toast.makeText(context, R.string.tasks_load_error, Toast.LENGTH_SHORT).show()
}

/*
 * Drives navigation in the tasks module by opening, replacing and going back between screens
 * through BaseRouter. start turns an optional deeplink into an ordered series of buffered screen
 * actions, with the home root always first. On tablets, task and answer details are shown inside
 * the dual pane of the main screen, which is reached through the wrapper set as root. On phones,
 * the same details are pushed or swapped in as separate screens. handleModuleArguments maps a tab
 * string and an optional id onto these same methods.
 */
package com.elberex.tasks

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.FullImageScreen
import com.elberex.core.screens.FullScreenImageArguments
import com.elberex.core.screens.barcode.BarCodeArguments
import com.elberex.core.screens.barcode.BarCodeScannerScreen
import com.elberex.core.screens.profile.ProfileModuleLauncher
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.deeplinks.TasksParser
import com.elberex.tasks.deeplinks.WebUrlConsts
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationArguments
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationScreen
import com.elberex.tasks.screens.complete.TaskCompleteArguments
import com.elberex.tasks.screens.details_info.TasksDetailsInfoArguments
import com.elberex.tasks.screens.details_info.TasksDetailsInfoScreen
import com.elberex.tasks.screens.main.TaskCompleteScreen
import com.elberex.tasks.screens.main.TasksMainScreen
import com.elberex.tasks.screens.stub.TasksWrapperScreen
import com.elberex.tasks.screens.task_details.TasksDetailsArguments
import com.elberex.tasks.screens.task_details.TasksDetailsScreen

import javax.inject.Inject

class TasksRouter @Inject constructor(
    router: Router<Screen<*, *, *,*,*>>,
    @IsTablet
    private val isTablet: Boolean
): BaseRouter(router){

    private val parser = TasksParser()

    override fun start(deeplink: Deeplink?) {
        // The parsed tab decides what gets buffered. TASKS or HISTORY first buffers its root
        // screen, then a details screen if the link carries a task id. Any other tab buffers
        // nothing.
        deeplink?.let {
            val data = parser.parse(deeplink)
            when(data.tab){
                WebUrlConsts.Tab.TASKS -> {
                    addScreenToBuffer { startHomeScreen() }
                    data.taskId?.let { taskId ->
                        addScreenToBuffer { startTaskDetailsScreen(taskId) }
                    }
                }

                WebUrlConsts.Tab.HISTORY -> {
                    addScreenToBuffer { startHistoryTabScreen() }
                    data.taskId?.let { taskId ->
                        addScreenToBuffer { startAnswerDetailsScreen(taskId) }
                    }
                }

                else -> {}
            }
            // Returning here keeps a deeplink from also buffering the default home screen below.
            return
        }
        addScreenToBuffer { startHomeScreen() }
    }

    fun startHomeScreen(){
        setRoot(TasksWrapperScreen::class.java)
    }

    fun startHistoryTabScreen(){
        // The wrapper root must exist before the main screen can be found. If it were missing, the
        // safe call below would quietly skip the tab switch.
        if (currentScreen == null){
            startHomeScreen()
        }
        getMainScreenOrNull()?.startTabAnswersScreen()
    }

    /**
     * On tablets the details go into the main screen's dual pane. On phones they are pushed as a
     * new screen.
     */
    fun startTaskDetailsScreen(id: Int) {
        if (isTablet) {
            if (currentScreen == null){
                startHomeScreen()
            }
            getMainScreenOrNull()?.updateDualPaneScreen(TasksDetailsScreen::class.java, TasksDetailsArguments(id))
        } else {
            forward(TasksDetailsScreen::class.java, TasksDetailsArguments(id))
        }
    }

    fun replaceTaskDetailsScreen(id: Int) {
        if (isTablet) {
            // If no main screen is reachable, handleArguments(null) is called and the lookup is
            // retried. The pane update is skipped if the main screen is still missing.
            if (getMainScreenOrNull() == null){
                handleArguments(null)
            }
            getMainScreenOrNull()?.updateDualPaneScreen(TasksDetailsScreen::class.java, TasksDetailsArguments(id))
        } else {
            replace(TasksDetailsScreen::class.java, TasksDetailsArguments(id))
        }
    }

    /** open task details from answer details screen takes care of changing tabs for tablets */
    fun startTaskDetailsScreenFromAnswersDetails(id: Int) {
        // On tablets the tasks tab is selected first, so the details pane opens under that tab
        // rather than under the answers tab.
        if (isTablet) getMainScreenOrNull()?.startTabTasksScreen()
        startTaskDetailsScreen(id)
    }

    fun startTaskDetailsInfoScreen(image: Image?, description: String){
        forward(TasksDetailsInfoScreen::class.java, TasksDetailsInfoArguments(image, description))
    }

    fun startBarcodeScanScreen(function: (String) -> Unit) {
        forward(BarCodeScannerScreen::class.java, BarCodeArguments(function))
    }

    fun startTaskCompleteScreen(id: Int, task: TaskDto) {
        // On tablets completion is pushed on top, while on phones it takes the place of the
        // current screen instead of being stacked.
        if (isTablet) {
            forward(TaskCompleteScreen::class.java, TaskCompleteArguments(id, task))
        } else {
            replace(TaskCompleteScreen::class.java, TaskCompleteArguments(id, task))
        }
    }

    fun startAnswerDetailsScreen(id: Int) {
        if (isTablet) {
            if (currentScreen == null)
                // Going through startHistoryTabScreen also makes sure the answers tab is selected
                // before the pane is filled.
                startHistoryTabScreen()
            getMainScreenOrNull()?.updateDualPaneScreen(AnswersDetalizationScreen::class.java, AnswersDetalizationArguments(id, ""))
        } else {
            forward(AnswersDetalizationScreen::class.java, AnswersDetalizationArguments(id, ""))
        }
    }

    fun replaceAnswerDetailsScreen(id: Int) {
        if (isTablet) {
            if (getMainScreenOrNull() == null){
                handleArguments(null)
            }
            // The answers tab is selected first so the detail pane matches the tab.
            getMainScreenOrNull()?.startTabAnswersScreen()
            getMainScreenOrNull()?.updateDualPaneScreen(
                AnswersDetalizationScreen::class.java,
                AnswersDetalizationArguments(id, "")
            )
        } else {
            replace(AnswersDetalizationScreen::class.java, AnswersDetalizationArguments(id, ""))
        }
    }

    /**
     * Returns null unless the current screen is the wrapper and its inner screen is the main
     * screen. Every caller uses a safe call, so tab and pane actions are silently dropped in that
     * case.
     */
    private fun getMainScreenOrNull(): TasksMainScreen? =
            (currentScreen as? TasksWrapperScreen)?.getScreen() as? TasksMainScreen

    fun startImageScreen(it: Image) {
        forward(FullImageScreen::class.java, FullScreenImageArguments(it))
    }

    fun backToMainScreen() {
        // Goes back to the screen registered under the HOME key.
        back(HOME)
    }

    fun handleModuleArguments(arguments: TasksModuleArguments) {
        // For "tasks", a null id leads to handleArguments(null) and a non-zero id opens details.
        // An id of 0 does nothing: "tasks" with id 0 matches neither branch, while "tasks" with id
        // 5 and skipHomeScreen set calls replaceTaskDetailsScreen(5).
        if (arguments.tab == "tasks" && arguments.id == null) {
            handleArguments(null)
        }

        if (arguments.tab == "tasks" && arguments.id != 0 && arguments.id != null) {
            if (arguments.skipHomeScreen) {
                replaceTaskDetailsScreen(arguments.id)
            } else {
                startTaskDetailsScreen(arguments.id)
            }
        }

        // On tablets, "history" opens answer details with the id, or with 0 when the id is null.
        // On phones it only switches the main screen to the answers tab.
        if (arguments.tab == "history") {
            if (isTablet) {
                startAnswerDetailsScreen(arguments.id ?: 0)
            } else {
                getMainScreenOrNull()?.startTabAnswersScreen()
            }
        }

        // "answers" with id 0 or null is ignored. Otherwise skipHomeScreen chooses between
        // replacing the answer details and opening them normally.
        if (arguments.tab == "answers" && arguments.id != 0 && arguments.id != null) {
            if (arguments.skipHomeScreen) {
                replaceAnswerDetailsScreen(arguments.id)
            } else {
                startAnswerDetailsScreen(arguments.id)
            }
        }
    }

    fun startProfileScreen() {
        // The launcher is looked up in the application assembly at call time instead of being
        // injected.
        BaseApp.getApplication().assembly.getInstance(ProfileModuleLauncher::class.java).startProfile()
    }

    companion object {
        private const val HOME = "home"
    }
}

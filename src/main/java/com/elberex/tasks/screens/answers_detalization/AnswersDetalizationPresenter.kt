/*
 * Shows the details of one answer. Setting non-null arguments starts a load that remembers the
 * task id and displays the items, then marks the answer as no longer new and broadcasts the
 * change. The task id feeds the run-again action, and component clicks open either an image or a
 * browser from the item's description text.
 */
package com.elberex.tasks.screens.answers_detalization

import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.api.Image
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.services.TasksAnalyticService
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AnswersDetalizationPresenter
@Inject constructor() :
        ListPresenter<TasksRouter, AnswersDetalizationView, AnswersDetalizationInteractor, AnswersDetalizationArguments>(),
        CoroutineScope, OnComponentClickListener {
    
    // Stays 0 until a details load completes, so onAgainClick before that passes 0.
    internal var taskId: Int = 0

    private val analyticService =
        BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)

    private val appEventBus =
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun destroy() {
        cancel()
        super.destroy()
    }
    
    // Null arguments leave the screen untouched; each non-null call starts a new load.
    override fun setArguments(arguments: AnswersDetalizationArguments?) {
        super.setArguments(arguments)
        if (arguments != null) {
            reload()
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        analyticService.sendAnswersDetailsOpenEvent()
    }
    
    private fun reload() {
        launch(coroutineContext) {
            val details = interactor.getAnswerDetails(arguments.id)
            taskId = details.taskId
            view.setData(details.items)
            // Runs only after the items are shown, so the new status is cleared once the answer
            // has been displayed.
            clearChangedStatus()
        }
    }

    internal suspend fun clearChangedStatus() {
        interactor.clearIsNew(arguments.id)
        appEventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(getModuleConfiguration()?.id))
    }
    
    fun onAgainClick() {
        analyticService.sendRunTaskAgainFromHistoryEvent()
        router.startTaskDetailsScreenFromAnswersDetails(taskId)
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        // Only the exact argument image opens the image screen; any other value, including null,
        // opens the browser.
        if (argument == "image") {
            (item.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description?.let {
                router.startImageScreen(Image(it))
            }
        } else {
            // The description passed here is null when the item has no DescriptionComponent.
            view.openBrowser((item.data[DescriptionComponent::class.java] as? DescriptionComponent)?.description)
        }
    }
}

/*
 * Drives the paged list of task answers. While online, pages load in coroutines on the main
 * dispatcher, clicks open an answer's details, and refresh broadcasts that new-status counts
 * changed. The coroutine job lives as long as the presenter and is cancelled in destroy.
 */
package com.elberex.tasks.screens.answers

import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasStatusChangedComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration
import com.elberex.core.services.OnLoadPageFinishCallback
import com.elberex.core.services.OnRequestPageListener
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

class AnswersPresenter @Inject constructor(@IsTablet val isTablet: Boolean) :
    ListPresenter<TasksRouter, AnswersView, AnswersInteractor, AnswersArguments>(),
    OnComponentClickListener, CoroutineScope, OnRequestPageListener {
    
    /**
     * Written only by setSelectedById in this class.
     */
    internal var lastSelected: Int = 0

    private val tasksAnalyticService =
        BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)

    private val appEventBus =
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    
    /**
     * SupervisorJob keeps one failed page load from cancelling the others.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun destroy() {
        // Cancels running loads before teardown so they stop touching the view.
        cancel()
        super.destroy()
    }

    override fun showed() {
        super.showed()
        // Paging restarts each time the screen is shown.
        view.resetPage()
        tasksAnalyticService.sendHistoryAnswersOpenEvent()
    }

    override fun onComponentClick(item: ComponentData, argument: String?) {
        if (interactor.isOnline) {
            if (isTablet) {
                view.setSelected(item)
            }
            (item.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)?.let {
                // Drops the status-changed marker from the item and redraws its row at the stored
                // adapter position.
                item -= HasStatusChangedComponent
                refreshItem(it.position)
            }
            // Falls back to id 0 when the item carries no IdComponent.
            router.startAnswerDetailsScreen((item.data[IdComponent::class.java] as? IdComponent)?.id ?: 0)
        } else {
            view.showNetworkError()
        }
    }

    override fun onRefresh() {
        // Sends null as the module id when getModuleConfiguration returns null.
        appEventBus.fireEvent(CoreEvents.IsNewChanged(getModuleConfiguration()?.id))
        view.resetPage()
        super.onRefresh()
    }

    override fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback) {
        if (interactor.isOnline) {
            launch(coroutineContext) {
                val answers = interactor.getAnswers(page)
                view.addData(answers)
                // Passes true when the page held no answers.
                onLoadCallback.onLoadFinish(answers.isEmpty())
            }
        } else {
            view.showNetworkError()
            // Offline, the list is cleared instead of keeping earlier pages.
            view.setData(emptyList())
        }
    }

    fun setSelectedById(id: Int) {
        lastSelected = id
    }
}

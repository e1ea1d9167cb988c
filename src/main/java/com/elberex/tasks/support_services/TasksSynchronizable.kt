/*
 * Background sync for the tasks module: syncData fetches the tasks on an IO coroutine, stores the
 * ids of those flagged new in TasksNewMarks, fires IsNewChanged for the module on the UI thread,
 * then reports completion. TasksEventListenersManager counts new materials from that same
 * TasksNewMarks set.
 */
package com.elberex.tasks.support_services

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.new_support_services.SupportEventListenersManager
import com.elberex.core.new_support_services.SupportSynchronizable
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.tasks.data.TasksNewMarks
import com.elberex.tasks.services.TasksApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Fetches the user's tasks in the background and keeps which are new; the module's counter follows. */
class TasksSynchronizable(smModuleId: Int) : SupportSynchronizable(smModuleId) {
    override fun syncData(listener: UpdateListener) {
        // syncData returns at once, and the listener learns the outcome from the coroutine:
        // onEndUpdate, or onError for any exception, such as a CodeException from the service.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val tasks = BaseApp.getApplication().assembly.getInstance(TasksApiService::class.java).getTasks()
                // Only isNew == 1 counts as new; tasks 4 (isNew 1) and 5 (isNew 0) leave the marks
                // {4}.
                TasksNewMarks.set(tasks.filter { it.isNew == 1 }.map { it.id })
                BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java).fireEventOnUiThread(CoreEvents.IsNewChanged(moduleId))
                listener.onEndUpdate()
            } catch (e: Exception) {
                listener.onError(e)
            }
        }
    }
}

/** Recounts the module's new tasks when its "new" marks change. */
class TasksEventListenersManager(smModuleId: Int) : SupportEventListenersManager(smModuleId) {
    override fun recalculateNewMaterialsCount() = TasksNewMarks.ids().size
}

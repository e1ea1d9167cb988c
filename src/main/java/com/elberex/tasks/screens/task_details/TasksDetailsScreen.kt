package com.elberex.tasks.screens.task_details

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.Image
import com.elberex.core.services.favorites.FavoritesService
import com.elberex.core.services.favorites.taskFavorite
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.TasksNewMarks
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.services.TasksApiService
import javax.inject.Inject

class TasksDetailsArguments(val id: Int) : ScreenArguments

/** A task: its description, the fields to fill in (typed or scanned) and sending the answer. */
class TasksDetailsScreen @Inject constructor(presenter: TasksDetailsPresenter, view: TasksDetailsView, interactor: TasksDetailsInteractor) :
    Screen<TasksRouter, TasksDetailsPresenter, TasksDetailsView, TasksDetailsInteractor, TasksDetailsArguments>(presenter, view, interactor)

class TasksDetailsInteractor : Interactor() {

    private val assembly get() = BaseApp.getApplication().assembly

    private val api get() = assembly.getInstance(TasksApiService::class.java)

    suspend fun getTask(id: Int): TaskDto = api.getTask(id)

    /** The server's check of a field's value: success 1, or an error (19001 task, 19002 field unavailable, 19009 limit reached, ...). */
    suspend fun isFieldValid(taskId: Int, fieldId: Int, value: String): BaseElberexBean<Int, Any> = api.checkField(taskId, fieldId, value)

    /** The task is no longer new: told to the server, and left out of the module's counter. */
    suspend fun clearIsNew(id: Int) {
        api.clearIsNew("tasks", id)
        TasksNewMarks.remove(id)
    }

    /** Stored on the device and sent to the server (offline first); a task without an id is not stored. */
    suspend fun setFavorite(id: Int?, title: String?, image: Image?, isFavorite: Boolean) {
        assembly.getInstance(FavoritesService::class.java).updateFavorite(taskFavorite(id ?: return, title ?: "", image, isFavorite))
    }

    suspend fun sendAnswer(id: Int, values: Map<Int, String>): Int = api.sendAnswer(id, values)
}

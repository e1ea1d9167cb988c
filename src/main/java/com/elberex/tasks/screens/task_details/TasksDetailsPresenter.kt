/*
 * Drives the task screen. It loads the task once the view exists, turns each field into a row that
 * holds the user's input, and keeps the send button's state in step with those rows. Checking a
 * field, scanning, marking a favourite and clearing the new mark are handed to helper objects,
 * three of which are launched in the presenter's main-thread scope; destroy cancels that scope.
 * Sending gathers every row's input by field id and, on success, moves the router to the
 * completion screen with the id the server returns.
 */
package com.elberex.tasks.screens.task_details

import com.elberex.core.app.BaseApp
import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.events.AppEventBus
import com.elberex.screens.types.base.presenter.Presenter
import com.elberex.tasks.TasksRouter
import com.elberex.tasks.data.api.response.TaskDto
import com.elberex.tasks.services.TasksAnalyticService
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TasksDetailsPresenter @Inject constructor() :
    Presenter<TasksRouter, TasksDetailsView, TasksDetailsInteractor, TasksDetailsArguments>() {

    val tasksAnalyticService: TasksAnalyticService = BaseApp.getApplication().assembly.getInstance(TasksAnalyticService::class.java)

    val appEventBus: AppEventBus = BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)

    private val scope = MainScope()
    /**
     * Stays null until the load succeeds; favouriting and sending return early, and the send check
     * fails, while it is null.
     */
    private var task: TaskDto? = null
    /**
     * A local copy of the favourite flag, flipped at once on a tap before the request runs.
     */
    private var isFavorite = false

    /** The task's fields, one row each. */
    var items: List<ComponentData> = emptyList()
        private set

    override fun viewCreated() {
        scope.launch {
            val task = try {
                interactor.getTask(arguments.id)
            } catch (e: Exception) {
                // A failed load only shows the error text; the rows stay empty and the task stays
                // null.
                view.showMessage(e.message)
                return@launch
            }
            this@TasksDetailsPresenter.task = task
            isFavorite = task.isFavorite == 1
            // Each row starts with an empty input and its index, which matches the row's view in
            // the view's container.
            items = task.fields.orEmpty().mapIndexed { position, field ->
                ComponentData(IdComponent(field.id), TitleComponent(field.name), TypeStringComponent(field.type),
                    UserInputComponent(), AdapterPositionComponent(position))
            }
            view.showTask(task, items)
            view.showFavorite(isFavorite)
            // Run after the rows exist, so a task with fields starts disabled until they are
            // filled in.
            invalidateSendButton()
            // Only tasks marked new trigger the clearing request.
            if (task.isNew == 1) IsNewChangedLoader(this@TasksDetailsPresenter).run()
        }
    }

    override fun destroy() {
        super.destroy()
        scope.cancel()
    }

    /** The field's value (typed or scanned) is checked by the server. */
    fun onInputField(item: ComponentData) {
        // A row with no input yet is checked as an empty string, while a row without an id is not
        // checked at all.
        val value = item[UserInputComponent::class.java]?.input ?: ""
        val fieldId = item[IdComponent::class.java]?.id ?: return
        scope.launch { InputFieldValidator(this@TasksDetailsPresenter, arguments.id, fieldId, value, item).run() }
    }

    fun onScanClick(item: ComponentData) = view.requestCameraPermission(BarCodeScanClickHandler(this, item))

    fun onFavoriteClick() {
        val task = task ?: return
        // The handler is given the state before the flip, so it knows which way the change goes.
        val handler = FavoriteClickHandler(ComponentData(IdComponent(task.id), TitleComponent(task.name), ImageComponent(task.image)), isFavorite, this)
        // The screen changes at once, before the request runs.
        isFavorite = !isFavorite
        view.showFavorite(isFavorite)
        view.showFavoriteChanged(isFavorite)
        scope.launch { handler.run() }
    }

    /** Sending needs every field filled and accepted, and answers left within the limit. */
    fun invalidateSendButton() {
        // With no rows, all() is true, so only a loaded task and the limit decide; an
        // isAnswersLimitReached of 1 disables sending whatever the fields hold.
        view.setSendEnabled(task?.isAnswersLimitReached != 1 && task != null &&
            items.all { !it.contains(IsErrorComponent) && !it[UserInputComponent::class.java]?.input.isNullOrEmpty() })
    }

    fun onSendClick() {
        val task = task ?: return
        // Maps each field id to its text, relying on every row having an id and a non-empty input,
        // as invalidateSendButton checks before enabling the button.
        val values = items.associate { it[IdComponent::class.java]!!.id to it[UserInputComponent::class.java]!!.input!! }
        scope.launch {
            try {
                // The id returned by the server and the loaded task are both handed to the
                // completion screen.
                router.startTaskCompleteScreen(interactor.sendAnswer(task.id, values), task)
            } catch (e: Exception) {
                view.showMessage(e.message)
            }
        }
    }
}

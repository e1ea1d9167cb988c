/*
 * Checks a field value with the interactor on the IO dispatcher and updates the item's error
 * marker from the response. Known error codes show a toast, the send button is re-evaluated, and
 * the row is redrawn when the error state flipped. If the call throws, the error is printed and
 * the item is left untouched.
 */
package com.elberex.tasks.screens.task_details

import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsErrorComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.api.BaseElberexBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("TooGenericExceptionCaught", "Detekt.SwallowedException")
internal class InputFieldValidator(
    private val presenter: TasksDetailsPresenter,
    private val taskId: Int,
    private val fieldId: Int,
    private val value: String,
    private val item: ComponentData
) {

    suspend fun run() {
        val response: BaseElberexBean<Int, *> = try {
            withContext(Dispatchers.IO) {
                presenter.interactor.isFieldValid(taskId, fieldId, value)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        try {
            // Records the error state before the response is applied, so a change can be detected
            // afterwards.
            val hasError = item.contains(IsErrorComponent)
            response.success?.let {
                // Only a success value of 1 clears the marker; any other value keeps it as it was.
                if (it == 1) item -= IsErrorComponent
            }
            when (response.error?.code) {
                19001 -> presenter.view.showTaskNotAvailableToast()
                19002 -> presenter.view.showFieldNotAvailableToast()
                19009 -> presenter.view.showLimitReachedToast()
                else -> {}
            }
            // Any error marks the item, including codes that show no toast.
            if (response.error != null) {
                item += IsErrorComponent
            }

            presenter.invalidateSendButton()

            // Redraws only on a change: for example, false before and true after selects and
            // refreshes the row.
            if (hasError != item.contains(IsErrorComponent)) {
                item += IsSelectedComponent
                (item.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)
                    ?.position
                    ?.let(presenter.view::refreshItem)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/*
 * Clears the new flag for presenter.arguments.id, then fires IsNewChanged on the UI thread with
 * the module configuration id. If clearing throws, no event is fired.
 */
package com.elberex.tasks.screens.task_details

import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration

@Suppress("TooGenericExceptionCaught", "Detekt.SwallowedException")
internal class IsNewChangedLoader(
    private val presenter: TasksDetailsPresenter,
) {

    suspend fun run() {

        try {
            presenter.interactor.clearIsNew(presenter.arguments.id)
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        try {
            presenter.appEventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(presenter.getModuleConfiguration()?.id))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

/*
 * Sends the tasks module's user actions to the analytics tracker, one fixed action name per
 * method.
 */
package com.elberex.tasks.services

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker
import javax.inject.Singleton

/** The analytics actions of the tasks module. */
@Singleton
class TasksAnalyticService {

    /**
     * Looked up from the application's assembly on every access rather than held, so each send
     * uses whatever tracker the assembly returns at that moment.
     */
    private val tracker: AnalyticTracker
        get() = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    fun sendHistoryAnswersOpenEvent() = tracker.sendAction("tasks_history_answers_open")

    fun sendAnswersDetailsOpenEvent() = tracker.sendAction("tasks_answer_details_open")

    fun sendRunTaskAgainFromHistoryEvent() = tracker.sendAction("tasks_run_again_from_history")

    fun sendScanSuccessEvent() = tracker.sendAction("tasks_scan_success")
}

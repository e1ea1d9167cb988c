/*
 * Runs the evaluations sync through a SyncFsm driven by one handler. Its send step pushes the seen
 * marks and checked results. Its receive step replaces the local tests, interviews, levels,
 * questions and statistics with the server's data, then fires an is-new event. sync allows only
 * one run at a time. A call made during a run sets a flag and returns at once, and when the run
 * ends, finished starts at most one follow-up run.
 */
package com.elberex.attestation.sync

import com.elberex.attestation.data.providers.AttestationIsCheckedProvider
import com.elberex.attestation.data.providers.AttestationIsNewProvider
import com.elberex.attestation.data.providers.interview.InterviewLevelProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.data.providers.interview.InterviewQuestionProvider
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider
import com.elberex.attestation.data.providers.test.TestLevelProvider
import com.elberex.attestation.data.providers.test.TestProvider
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider
import com.elberex.attestation.data.services.AttestationApiService
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import com.elberex.core.services.synchronization.fsm.SyncStateHandler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The evaluations module's synchronization, in the background: the tests and interviews seen and
 * the checked results seen go to the server, then its tests, interviews and results replace the
 * device's.
 */
@Singleton
class AttestationSynchronizationService @Inject constructor(
    private val api: AttestationApiService,
    private val isNewService: IsNewService,
    private val isNewProvider: AttestationIsNewProvider,
    private val isCheckedProvider: AttestationIsCheckedProvider,
    private val tests: TestProvider,
    private val levels: TestLevelProvider,
    private val testStatistics: TestStatisticProvider,
    private val interviews: InterviewProvider,
    private val interviewLevels: InterviewLevelProvider,
    private val questions: InterviewQuestionProvider,
    private val interviewStatistics: InterviewStatisticProvider,
    private val eventBus: AppEventBus,
    private val configuration: ConfigurationManager,
) {
    private val handler = object : SyncStateHandler() {
        override fun send() {
            // Tests and interviews are sent separately, one request per kind.
            for (kind in listOf(AttestationIsNewProvider.TESTS, AttestationIsNewProvider.INTERVIEWS)) {
                val seen = isNewProvider.changes(kind)
                isNewService.sendBlocking(kind, seen)
                // The removal comes after the blocking send, so if the send throws, the marks stay
                // to be sent next time. Only the ids just sent are removed.
                isNewProvider.remove(kind, seen.flatMap { it.ids })
            }
            val checked = isCheckedProvider.changes(AttestationIsCheckedProvider.CHECKED).flatMap { it.ids }
            // No request is made when nothing was checked.
            if (checked.isNotEmpty()) api.sendChecked(checked)
            isCheckedProvider.remove(AttestationIsCheckedProvider.CHECKED, checked)
        }

        override fun receive() {
            // Each set call below stores the server's list for that data type in its provider.
            val data = api.getData()
            tests.set(data.tests)
            levels.set(data.testLevels)
            testStatistics.set(data.testStatistics)
            interviews.set(data.interviews)
            interviewLevels.set(data.interviewLevels)
            questions.set(data.interviewQuestions)
            interviewStatistics.set(data.interviewStatistics)
            // The event fires only when an "evaluations" module is configured, and it carries that
            // module's id.
            configuration.getSupportModuleConfiguration("evaluations")?.let { eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(it.id)) }
        }
    }

    private val fsm = SyncFsm(handler)

    /**
     * running lets only one sync run at a time; again records that a call arrived during a run.
     */
    private val running = AtomicBoolean()
    private val again = AtomicBoolean()

    /** A call while a sync runs is told it ended at once, and one more sync runs after it. */
    fun sync(listener: UpdateListener) {
        // compareAndSet lets exactly one caller start a run. For example, with two quick calls the
        // first starts the run. The second sets again and gets onEndUpdate at once, and finished
        // later starts one more run.
        if (!running.compareAndSet(false, true)) {
            again.set(true)
            listener.onEndUpdate()
            return
        }
        // The handler's listener is replaced on every run. The wrapper calls finished before
        // telling the caller about the end or the error.
        handler.setListener(object : UpdateListener {
            override fun onEndUpdate() = finished().also { listener.onEndUpdate() }
            override fun onError(e: Exception) = finished().also { listener.onError(e) }
        })
        // The FSM runs on an RxJava IO thread, so sync returns without waiting for it.
        Schedulers.io().scheduleDirect { fsm.process() }
    }

    private fun finished() {
        running.set(false)
        // getAndSet clears the request. Any number of calls during one run therefore lead to a
        // single follow-up run, and its outcome goes to an empty listener.
        if (again.getAndSet(false)) sync(EmptyUpdateListener())
    }
}

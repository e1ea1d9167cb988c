/*
 * Runs competencies synchronization through one SyncFsm, whose state handler uses the API and the
 * sync storage. Every entry point first checks that the module is available and then claims the
 * FSM with begin(). Before process() runs, the handler's listener is set for that run. sync runs
 * on an io thread and reports there. syncAndWaitOnMainThread reports on the main thread.
 * syncBlocking runs on the caller's thread. A caller that finds a sync running either ends at once
 * (sync) or waits through waitForSyncDone until the FSM returns to WAITING.
 */
package com.elberex.attestation.sync.competencies

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting

import com.elberex.attestation.data.providers.competencies.CompetenciesIsNewProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.services.CompetenciesApiService
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.isnew.IsNewService
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import com.elberex.core.services.synchronization.fsm.SyncFsmState

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CompetenciesSynchronizationService @Inject constructor(
    val eventBus: AppEventBus,
    competenciesProvider: CompetenciesProvider,
    statisticProvider: CompetenciesTestStatisticProvider,
    val api: CompetenciesApiService,
    isNewService: IsNewService,
    val isNewProvider: CompetenciesIsNewProvider,
    val networkStateProvider: NetworkStateProvider,
) {

    private val moduleAvailabilityProvider: ModuleAvailabilityProvider =
        BaseApp.getApplication().assembly.getInstance(ModuleAvailabilityProvider::class.java)

    /**
     * The storage is built here from the same providers the service receives, rather than being
     * injected.
     */
    private val syncStorage: CompetenciesSyncStorage = CompetenciesSyncStorage(
        testProvider = competenciesProvider,
        testStatisticProvider = statisticProvider,
        isNewProvider = isNewProvider
    )

    /**
     * The handler gets the storage, API and is-new service. Its listener is replaced by each entry
     * point before it runs the FSM.
     */
    private val stateHandler = CompetenciesStateHandler(
        eventBus = eventBus,
        syncStorage = syncStorage,
        api = api,
        isNewService = isNewService,
    )

    /**
     * Every entry point and every waiter shares this one instance, and the singleton scope keeps
     * one FSM for the injected graph.
     */
    @VisibleForTesting
    val syncFsm = SyncFsm(stateHandler)

    fun sync(listener: UpdateListener) {
        // When the module is unavailable, sync still ends the listener. The other two entry points
        // return without notifying it.
        if (!moduleAvailabilityProvider.isModuleAvailable("competencies")) {
            listener.onEndUpdate()
            return
        }

        // If a sync is already running, the caller is told it has ended at once instead of waiting
        // for that sync. Otherwise the run is claimed here, so two callers can't both start one.
        if (!syncFsm.begin()) {
            listener.onEndUpdate()
            return
        }

        // The handler's listener callbacks are turned into a Single. process() runs inside create,
        // on the io thread chosen by subscribeOn.
        Single.create<Any> { emitter ->
            stateHandler.setListener(object : UpdateListener {
                override fun onEndUpdate() {
                    emitter.onSuccess(Unit)
                }

                override fun onError(e: Exception) {
                    emitter.onError(e)
                }
            })
            syncFsm.process()
        }
            .subscribeOn(Schedulers.io())
            .subscribe { _, throwable ->
                if (throwable != null) {
                    // Only IOExceptions fire SyncError. Every failure, IO or not, is wrapped in a
                    // new Exception and passed to the listener.
                    if (throwable is IOException) {
                        eventBus.fireEventOnUiThread(CoreEvents.SyncError())
                    }
                    listener.onError(Exception(throwable))
                } else {
                    eventBus.fireEventOnUiThread(CoreEvents.SyncSuccess())
                    listener.onEndUpdate()
                }
            }
    }

    fun syncAndWaitOnMainThread(listener: UpdateListener) {
        if (!moduleAvailabilityProvider.isModuleAvailable("competencies")) {
            return
        }

        // An offline caller gets an error before the FSM is claimed, so the state is left
        // unchanged.
        if (!networkStateProvider.isConnected) {
            listener.onError(Exception("network unavailable"))
            return
        }

        // A caller that finds a sync running is attached to it instead of failing, and is told
        // once that sync ends.
        if (!syncFsm.begin()) {
            waitForSyncDone(listener)
            return
        }

        // The chain matches sync's, except that observeOn moves the result handling, including the
        // listener calls, onto the main thread.
        Single.create<Any> { emitter ->
            stateHandler.setListener(object : UpdateListener {
                override fun onEndUpdate() {
                    emitter.onSuccess(Unit)
                }

                override fun onError(e: Exception) {
                    emitter.onError(e)
                }
            })
            syncFsm.process()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _, throwable ->
                if (throwable != null) {
                    if (throwable is IOException) {
                        eventBus.fireEventOnUiThread(CoreEvents.SyncError())
                    }
                    listener.onError(Exception(throwable))
                } else {
                    eventBus.fireEventOnUiThread(CoreEvents.SyncSuccess())
                    listener.onEndUpdate()
                }
            }
    }

    @MainThread
    internal fun waitForSyncDone(listener: UpdateListener) {
        // Notifies the listener on the UI thread once the running sync returns to WAITING, once,
        // after any earlier waiter; at once if the sync has ended meanwhile.
        synchronized(syncFsm) {
            if (!inProgress()) {
                runOnUiThread(Runnable { listener.onEndUpdate() })
                return
            }
            // Keeping the previous listener lets waiters chain. With two waiters, the second one's
            // lambda calls the first one's lambda before its own check.
            val earlier = syncFsm.stateChangeListener
            syncFsm.setStateChangeListener { state ->
                earlier?.invoke(state)
                if (state == SyncFsmState.WAITING) {
                    // The listener is cleared on WAITING. Earlier waiters in the chain have
                    // already been called for this state, so dropping them loses nothing.
                    syncFsm.setStateChangeListener(null)
                    runOnUiThread(Runnable { listener.onEndUpdate() })
                }
            }
        }
    }

    @AnyThread
    internal fun runOnUiThread(runnable: Runnable) {
        // scheduleDirect posts the runnable to the main thread's queue. The callback runs later
        // even when this is called from the main thread.
        AndroidSchedulers.mainThread().scheduleDirect(runnable)
    }

    /**
     * Every state except WAITING counts as in progress, including the states between steps.
     */
    fun inProgress() = syncFsm.currentState != SyncFsmState.WAITING

    /**
     * This runs the FSM on the calling thread and returns after process() returns. The listener
     * goes straight to the handler, so this method fires no SyncSuccess or SyncError events
     * itself.
     */
    fun syncBlocking(listener: UpdateListener) {
        if (!moduleAvailabilityProvider.isModuleAvailable("competencies")) {
            return
        }

        if (!networkStateProvider.isConnected) {
            listener.onError(Exception("network unavailable"))
            return
        }

        if (!syncFsm.begin()) {
            waitForSyncDone(listener)
            return
        }

        stateHandler.setListener(listener)
        syncFsm.process()
    }
}

/*
 * Guards a single run with an atomic flag and a one-thread executor. sync claims the flag and
 * checks the network, then a daemon thread filters the store's synchronizables by module
 * availability. That thread records the outcome in the key-value store and releases the flag
 * before notifying. Listeners sit in a copy-on-write list, so they can be added or removed while a
 * notification iterates.
 */
package com.elberex.services

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.synchronization.CoreSynchronizationService
import com.elberex.core.services.synchronization.SyncProgressListener
import com.elberex.keyvaluestore.KeyValueStore

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Synchronizes every available module (its support synchronizable sends what was done offline and
 * loads the module's data again), in the background, one run at a time. A run that fails leaves
 * the data to send on the device, which is remembered (across starts) until a run succeeds. The
 * listeners and the app's event bus are told the outcome on the main thread.
 */
@Singleton
class FullSynchronizationService @Inject constructor(
    private val supportServicesStore: SupportServicesStore,
    private val moduleAvailabilityProvider: ModuleAvailabilityProvider,
    private val synchronizationService: CoreSynchronizationService,
    private val networkStateProvider: NetworkStateProvider,
    private val keyValueStore: KeyValueStore,
    private val eventBus: AppEventBus
) : FullSyncService {

    private val listeners = CopyOnWriteArrayList<FullSyncListener>()
    private val running = AtomicBoolean(false)
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "full-sync").apply { isDaemon = true }
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    override val hasStatistics: Boolean
        get() = keyValueStore.getBoolean(KEY_SYNC_FAILED)

    override fun sync() {
        // A call during a run is dropped, not queued; listeners learn only the outcome of the run
        // already going.
        if (!running.compareAndSet(false, true)) {
            return
        }
        // Offline, the flag is released at once and listeners get onSyncError. The stored failure
        // flag and the event bus are left untouched.
        if (!networkStateProvider.isConnected()) {
            running.set(false)
            onMainThread { listeners.forEach { it.onSyncError() } }
            return
        }
        executor.execute {
            val succeeded = try {
                val synchronizables = supportServicesStore.getSynchronizables()
                    .filter { moduleAvailabilityProvider.isModuleAvailable(it.moduleId) }
                // NO_PROGRESS discards progress reports; only the final outcome is passed on.
                synchronizationService.sync(synchronizables, NO_PROGRESS)
                true
            } catch (e: Exception) {
                Log.w(TAG, "The full synchronization failed", e)
                false
            }
            // Written before the flag is released, so a run that starts right afterwards cannot
            // have its own result overwritten by this one.
            keyValueStore.setBoolean(KEY_SYNC_FAILED, !succeeded)
            running.set(false)
            onMainThread {
                if (succeeded) {
                    listeners.forEach { it.onSyncFinished() }
                    eventBus.fireEvent(CoreEvents.SyncSuccess())
                } else {
                    listeners.forEach { it.onSyncFailed() }
                    eventBus.fireEvent(CoreEvents.SyncError())
                }
            }
        }
    }

    override fun refreshUpdateState() {
        val waiting = hasStatistics
        onMainThread {
            // waiting is read once on the calling thread. Each listener gets onSyncFailed while
            // the last run failed, otherwise onSyncNotNeeded.
            listeners.forEach { if (waiting) it.onSyncFailed() else it.onSyncNotNeeded() }
        }
    }

    override fun addListener(listener: FullSyncListener) {
        // addIfAbsent keeps one entry per listener, so adding twice does not double its callbacks.
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: FullSyncListener) {
        listeners.remove(listener)
    }

    private fun onMainThread(action: () -> Unit) {
        // On the main thread the action runs before the caller returns; elsewhere it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    private companion object {
        const val TAG = "FullSync"
        const val KEY_SYNC_FAILED = "full_sync_failed"
        val NO_PROGRESS = object : SyncProgressListener {
            override fun onProgress(count: Int, max: Int) {}
        }
    }
}

package com.elberex.core.services.synchronization

import com.elberex.core.app.BaseApp
import com.elberex.core.services.CodeException
import com.elberex.core.services.UpdateException
import com.elberex.downloadable.DownloadServiceBinder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/**
 * Loads the data of the modules one after the other, waiting for each, and reports the
 * progress. Then it queues the files the modules name for download. Runs on the caller's thread
 * (not the main one).
 */
@Singleton
class CoreSynchronizationService {

    /**
     * Synchronizes every module of the list. A module that fails does not stop the others; at
     * the end the first failure is thrown: a CodeException of the server as it is (so an invalid
     * session is seen), any other wrapped in an UpdateException.
     */
    fun sync(synchronizables: List<ModuleSynchronizable<*>>, listener: SyncProgressListener) {
        val max = synchronizables.size
        listener.onProgress(0, max)
        var failure: Exception? = null
        synchronizables.forEachIndexed { index, synchronizable ->
            val error = syncOne(synchronizable)
            if (error != null && failure == null) {
                failure = error
            }
            if (error is CodeException && error.code == INVALID_TOKEN) {
                throw error
            }
            listener.onProgress(index + 1, max)
        }
        preload(synchronizables)
        failure?.let { error ->
            if (error is CodeException || error is UpdateException || error is SynchronizationException) {
                throw error
            }
            throw UpdateException(error.message, error, false)
        }
    }

    private fun syncOne(synchronizable: ModuleSynchronizable<*>): Exception? {
        val latch = CountDownLatch(1)
        var error: Exception? = null
        try {
            synchronizable.syncData(object : UpdateListener {
                override fun onEndUpdate() {
                    latch.countDown()
                }

                override fun onError(e: Exception) {
                    error = e
                    latch.countDown()
                }
            })
        } catch (e: Exception) {
            return e
        }
        if (!latch.await(TIMEOUT_MINUTES, TimeUnit.MINUTES)) {
            return UpdateException("The module ${synchronizable.moduleId} did not finish its update in time")
        }
        return error
    }

    private fun preload(synchronizables: List<ModuleSynchronizable<*>>) {
        val binder = runCatching {
            BaseApp.getApplication().assembly.getInstance(DownloadServiceBinder::class.java)
        }.getOrNull() ?: return
        synchronizables.forEach { synchronizable ->
            runCatching { synchronizable.getDataForPreload() }.getOrDefault(emptyList())
                .forEach { binder.download(it) }
        }
    }

    companion object {
        /** The server's code of an invalid session. */
        const val INVALID_TOKEN = 3009
        private const val TIMEOUT_MINUTES = 5L
    }
}

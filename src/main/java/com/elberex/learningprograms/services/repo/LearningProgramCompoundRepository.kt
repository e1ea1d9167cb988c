/*
 * Loads programs on the IO dispatcher and reports them through the emitter, first those already
 * stored. When connected, it pushes pending local changes, fetches from the server, saves the
 * result and emits the stored list again. The returned Job lets the caller cancel the load.
 * Cancellation is rethrown rather than reported, and onCompleted is skipped once the job is no
 * longer active.
 */
package com.elberex.learningprograms.services.repo

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.services.repository.EmitListener
import com.elberex.core.services.repository.Source
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider
import com.elberex.learningprograms.data.db.tables.LearningProgram
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The programs from the device, then (when online) from the server, after the device's changes
 * are sent; offline with nothing stored is an error.
 */
@Singleton
class LearningProgramCompoundRepository @Inject constructor(
    private val provider: LearningProgramsCompoundProvider,
    private val server: LearningProgramsDataRepository,
    private val network: NetworkStateProvider
) {
    fun getData(emitter: EmitListener<List<LearningProgram>>, key: LearningProgramsDataRepository.Key): Job =
        CoroutineScope(Dispatchers.IO).launch {
            // An ID key narrows both stored reads to that one id; any other key passes no ids.
            val ids = if (key is LearningProgramsDataRepository.ID) intArrayOf(key.id) else intArrayOf()
            val stored = provider.getLearningProgramsByIds(*ids)
            // An empty stored list emits nothing here; if the device is also offline, this case
            // becomes the IOException below.
            if (stored.isNotEmpty()) emitter.onSuccess(Source.DATABASE, stored)
            try {
                if (network.isConnected) {
                    val changes = provider.getChanges()
                    if (!changes.isEmpty()) {
                        server.send(changes)
                        // The changes are cleared only after send returns; a throwing send leaves
                        // them in place for the next call.
                        provider.clearChanges(changes)
                    }
                    val loaded = server.get(key)
                    // Checked after the network calls so that a cancelled load saves and emits
                    // nothing.
                    if (!isActive) return@launch
                    // The flag is true only for keys other than ID, that is, when the whole list
                    // was loaded.
                    provider.save(loaded, key !is LearningProgramsDataRepository.ID)
                    // Re-reads from the database after saving, so the network emission has the
                    // same shape and query as the stored one.
                    emitter.onSuccess(Source.NETWORK, provider.getLearningProgramsByIds(*ids))
                } else if (stored.isEmpty()) {
                    throw IOException("No connection")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Server CodeExceptions and the offline IOException both land here; onCompleted
                // still follows.
                emitter.onError(e)
            }
            if (isActive) emitter.onCompleted()
        }
}

package com.elberex.core.services.synchronization

/**
 * Told the progress of a synchronization: count of max modules done.
 */
interface SyncProgressListener {
    fun onProgress(count: Int, max: Int)
}

package com.elberex.core.services

/**
 * Told how a full synchronization of the app's data (FullSyncService) ended.
 */
interface FullSyncListener {

    /** Everything was sent and loaded. */
    fun onSyncFinished()

    /** There was nothing to send. */
    fun onSyncNotNeeded()

    /** Some data could not be sent; it stays on the device for the next try. */
    fun onSyncFailed()

    /** The synchronization could not run (e.g. no connection). */
    fun onSyncError()
}

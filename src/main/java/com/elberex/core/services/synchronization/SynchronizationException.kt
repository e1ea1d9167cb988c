package com.elberex.core.services.synchronization

/**
 * A failure of the synchronization of the app's data. When shouldStopSync() is true the
 * synchronization stops instead of going on with the other modules.
 */
open class SynchronizationException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    private val stopSync: Boolean = false
) : Exception(message, cause) {

    fun shouldStopSync(): Boolean = stopSync
}

package com.elberex.core.services

/**
 * A failure while updating a module's data from the server. When shouldStopSync() is true the
 * whole synchronization stops instead of going on with the other modules.
 */
open class UpdateException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    private val stopSync: Boolean = false
) : Exception(message, cause) {

    fun shouldStopSync(): Boolean = stopSync
}

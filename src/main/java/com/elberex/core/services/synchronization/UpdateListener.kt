package com.elberex.core.services.synchronization

/**
 * Told how an update of a module's data from the server ended.
 */
interface UpdateListener {

    fun onEndUpdate()

    fun onError(e: Exception)
}

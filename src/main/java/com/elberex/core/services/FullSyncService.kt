package com.elberex.core.services

/**
 * Sends what the user did offline (statistics, favourites, answers) to the server and loads the
 * data of every module again, telling its listeners how it went.
 */
interface FullSyncService {

    /** True while data done offline waits to be sent. */
    val hasStatistics: Boolean

    fun sync()

    /** Checks whether data waits to be sent, and tells the listeners (failed or not needed). */
    fun refreshUpdateState()

    fun addListener(listener: FullSyncListener)

    fun removeListener(listener: FullSyncListener)
}

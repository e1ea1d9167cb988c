package com.elberex.core.services.repository

/**
 * Sends what is stored on the device to the server and writes the server's answer back:
 * stored data D → data to send S → server answer N → data D to store.
 */
abstract class SendRepository<N, S, D>(
    private val networkToDatabaseMapper: Mapper<N, D>,
    private val databaseToSendDataMapper: Mapper<D, S>
) {

    protected abstract suspend fun getFromDatabase(vararg args: Any?): D

    protected abstract suspend fun addToNetwork(model: S): N

    protected abstract suspend fun addToDatabase(model: D)

    /** Told about a failed send, before it is thrown to the caller. */
    open fun onError(error: Throwable) {}

    /**
     * Reads the stored data, sends it and stores the answer.
     */
    suspend fun send(vararg args: Any?) {
        try {
            val stored = getFromDatabase(*args)
            val answer = addToNetwork(databaseToSendDataMapper.map(stored))
            addToDatabase(networkToDatabaseMapper.map(answer))
        } catch (error: Throwable) {
            onError(error)
            throw error
        }
    }
}

package com.elberex.core.services.synchronization.fsm

import com.elberex.core.services.synchronization.UpdateListener

enum class SyncFsmState { WAITING, SENDING, RECEIVING }

/**
 * The work of a module's synchronization: first its changes go to the server, then its data comes
 * from it. The listener set before a run is told how it ended.
 */
abstract class SyncStateHandler {

    @Volatile
    private var listener: UpdateListener? = null

    fun setListener(listener: UpdateListener) {
        this.listener = listener
    }

    abstract fun send()

    abstract fun receive()

    internal fun finished(error: Exception?) {
        val listener = this.listener
        this.listener = null
        if (error == null) listener?.onEndUpdate() else listener?.onError(error)
    }
}

/**
 * Runs a synchronization state by state on the caller's thread: WAITING, SENDING, RECEIVING and
 * back to WAITING (also after a failure), telling the one state listener each change.
 */
class SyncFsm(private val handler: SyncStateHandler) {

    @Volatile
    var currentState: SyncFsmState = SyncFsmState.WAITING
        private set

    @Volatile
    private var listener: ((SyncFsmState) -> Unit)? = null

    val stateChangeListener get() = listener

    @Synchronized
    fun setStateChangeListener(listener: ((SyncFsmState) -> Unit)?) {
        this.listener = listener
    }

    /** Claims a run for the caller: true when the machine was WAITING and is now SENDING. */
    @Synchronized
    fun begin(): Boolean = (currentState == SyncFsmState.WAITING).also { if (it) currentState = SyncFsmState.SENDING }

    fun process() {
        var error: Exception? = null
        try {
            moveTo(SyncFsmState.SENDING)
            handler.send()
            moveTo(SyncFsmState.RECEIVING)
            handler.receive()
        } catch (e: Exception) {
            error = e
        }
        moveTo(SyncFsmState.WAITING)
        handler.finished(error)
    }

    private fun moveTo(state: SyncFsmState) {
        val listener = synchronized(this) {
            currentState = state
            this.listener
        }
        listener?.invoke(state)
    }
}

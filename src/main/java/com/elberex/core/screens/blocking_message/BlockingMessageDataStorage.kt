package com.elberex.core.screens.blocking_message

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The blocking message the server sent (a notice the user must see before going on), kept until
 * it has been shown and closed.
 */
@Singleton
class BlockingMessageDataStorage @Inject constructor(private val store: KeyValueStore) {

    fun hasBlockingMessage(): Boolean = !getBlockingMessage().isNullOrEmpty()

    fun getBlockingMessage(): String? = store.getString(MESSAGE)

    fun setBlockingMessage(message: String?) {
        store.setString(MESSAGE, message)
    }

    fun clearBlockingMessage() {
        store.remove(MESSAGE)
    }

    companion object {
        private const val MESSAGE = "blocking_message"
    }
}

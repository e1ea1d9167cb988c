package com.elberex.core.services

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * What must survive a restart of the app for an update: the link of the place the user was at,
 * to open it again when the app starts.
 */
@Singleton
class RestartImportantDataStorage @Inject constructor(private val store: KeyValueStore) {

    /** The saved link, or "" when none is saved. */
    fun getCurrentPositionBeforeUpdate(): String = store.getString(CURRENT_POSITION) ?: ""

    fun setCurrentPositionBeforeUpdate(url: String) {
        store.setString(CURRENT_POSITION, url)
    }

    fun clearCurrentPositionBeforeUpdate() {
        store.remove(CURRENT_POSITION)
    }

    companion object {
        private const val CURRENT_POSITION = "current_position_before_update"
    }
}

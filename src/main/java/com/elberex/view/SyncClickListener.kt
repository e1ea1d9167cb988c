package com.elberex.view

/**
 * Told when the user asks for a full synchronization (the drawer's sync widget).
 */
interface SyncClickListener {
    fun onSyncClick()
}

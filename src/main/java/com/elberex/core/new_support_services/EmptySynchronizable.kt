package com.elberex.core.new_support_services

import com.elberex.core.services.synchronization.UpdateListener

/**
 * The synchronization of a module that keeps no data on the device: it is done at once. The store
 * keeps no such synchronizable.
 */
class EmptySynchronizable(moduleId: Int) : SupportSynchronizable(moduleId) {
    override fun syncData(listener: UpdateListener) {
        listener.onEndUpdate()
    }
}

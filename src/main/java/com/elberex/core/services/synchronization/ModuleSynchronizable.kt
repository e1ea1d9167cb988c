package com.elberex.core.services.synchronization

import com.elberex.downloadable.Downloadable

/**
 * Loads the data of one module from the server into the device (T: what it loads), and names
 * the files to download ahead for offline use.
 */
abstract class ModuleSynchronizable<T>(val moduleId: Int) {

    /**
     * Loads the module's data; the listener is told when it is done or failed (on any thread).
     */
    abstract fun syncData(listener: UpdateListener)

    /**
     * The files (images, documents) to download once the data is loaded.
     */
    open fun getDataForPreload(): List<Downloadable> = emptyList()
}

package com.elberex.events.services

import com.elberex.core.data.api.ApiFile
import io.reactivex.Single

/**
 * The files of the events module's materials on the device.
 */
interface EventsContextInteractorServiceInterface {

    /** Downloads the file (once); emits its path on the device. */
    fun loadFile(file: ApiFile): Single<String>

    /** Deletes the file downloaded from the address. */
    fun removeFile(url: String?)
}

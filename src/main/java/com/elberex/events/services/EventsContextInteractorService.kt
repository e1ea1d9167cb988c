/*
 * Fetches and deletes event documents through the shared file service. loadFile downloads on the
 * IO scheduler and emits the local path, and removeFile deletes the local copy for an address.
 */
package com.elberex.events.services

import com.elberex.core.data.api.ApiFile
import com.elberex.core.screens.share_screen.service.ShareContextInteractorService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Downloads the events' documents into the materials kept on the device.
 */
class EventsContextInteractorService @Inject constructor(
    private val files: ShareContextInteractorService
) : EventsContextInteractorServiceInterface {

    override fun loadFile(file: ApiFile): Single<String> =
        Single.fromCallable { files.download(file.url ?: throw IllegalArgumentException("The file has no address")).path }
            .subscribeOn(Schedulers.io())

    override fun removeFile(url: String?) {
        url?.let { files.localFile(it).delete() }
    }
}

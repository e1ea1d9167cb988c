package com.elberex.attestation.data.services

import com.elberex.downloadable.DownloadServiceBinder
import com.elberex.downloadable.Downloadable
import javax.inject.Inject

/** The downloads of the evaluations module's content (question images) for offline use. */
class IAttestationContextInteractorService @Inject constructor(private val binder: DownloadServiceBinder) {
    fun download(downloadable: Downloadable) = binder.download(downloadable)
    fun isDownloaded(downloadable: Downloadable) = binder.isDownloaded(downloadable)
}

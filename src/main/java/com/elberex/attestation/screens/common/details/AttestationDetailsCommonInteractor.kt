/*
 * Base interactor for the details screen of a test or interview. Subclasses decide which
 * downloadable content belongs to an id, and the download and isDownloaded checks pass straight to
 * the context service. The is-new provider and the sync service are only stored here, as protected
 * fields, for subclasses to use.
 */
package com.elberex.attestation.screens.common.details

import com.elberex.attestation.data.beans.downloadable.TestDownloadable
import com.elberex.attestation.data.providers.AttestationIsNewProvider
import com.elberex.attestation.data.services.IAttestationContextInteractorService
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.screens.types.base.interactor.Interactor

/** The interactor of a test's or an interview's details: its "new" mark, sync and downloads. */
abstract class AttestationDetailsCommonInteractor(
    private val contextService: IAttestationContextInteractorService,
    protected val isNewProvider: AttestationIsNewProvider,
    protected val synchronizationService: AttestationSynchronizationService
) : Interactor(), DetailsDownloadsInteractorMiddleware {

    /**
     * Each subclass maps a test or interview id to its downloadable content, or returns null.
     */
    abstract override fun getContentDownloadable(id: Int): TestDownloadable?

    override fun download(downloadable: TestDownloadable) = contextService.download(downloadable)

    override fun isDownloaded(downloadable: TestDownloadable) = contextService.isDownloaded(downloadable)
}

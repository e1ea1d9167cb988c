/*
 * Delegates every call of the PDF screen to a service. Loading and removing the file go to the
 * events context service, and saving a copy goes to the share context service. The String from
 * loadPdfFile is what the presenter hands to the view for display.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.core.screens.share_screen.service.ShareContextInteractorService
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Single

import javax.inject.Inject

class PdfInteractor @Inject constructor(
    private val contextInteractor: EventsContextInteractorServiceInterface,
    private val shareContextInteractor: ShareContextInteractorService
) : Interactor() {
    fun loadPdfFile(pdfFile: ApiFile): Single<String> {
        return contextInteractor.loadFile(pdfFile)
    }

    fun deletePdfFile(url: String) {
        contextInteractor.removeFile(url)
    }

    /**
     * Completion comes back through the Boolean callback rather than a Single, so callers react
     * inside it.
     */
    fun saveToDirectory(url: String, fileName: String, callback: (Boolean) -> Unit){
        shareContextInteractor.saveToDirectory(url, fileName, callback)
    }
}

/*
 * Runs the PDF viewer screen. When the view is created it decides whether sharing is allowed,
 * loads the file through the interactor and shows it, or reports the error and goes back. Later
 * menu, share, download and back actions all read the pdf from the screen arguments.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.providers.SharePdfProvider
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.events.EventsRouter
import com.elberex.events.services.EventsAnalyticService
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class PdfPresenter @Inject constructor(
    private val configurationManager: ConfigurationManager,
    private val sharePdfProvider: SharePdfProvider,
    private val analyticService: EventsAnalyticService,
    private val authStorage: AuthStorage,
) : Presenter<EventsRouter, PdfAndroidView, PdfInteractor, PdfArguments>(), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    /**
     * Written in viewCreated and read by onMenuPrepare, so it stays false until viewCreated has
     * run.
     */
    private var allowPdfShare: Boolean = false

    override fun viewCreated() {

        // Per-screen settings win, and the global configuration flag is used when the arguments
        // carry no settings.
        arguments.settings.apply {
            allowPdfShare = this?.allowPdfSharing
                ?: configurationManager.configuration.isAllowPdfShare
        }

        // The subscription is kept with the presenter's disposables, and doFinally hides the
        // progress after both success and error.
        addDisposable(
            interactor.loadPdfFile(arguments.pdf)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe({

                    // The share item is set only after a successful load, so it keeps its default
                    // state while loading or after a failure.
                    onMenuPrepare()
                    view.showPdf(it)

                }, { onPdfError(it) })
        )

    }

    fun onLoad() {
        view.fadeOutProgress()
    }


    fun onPdfError(e: Throwable?) {
        e?.printStackTrace()
        // OutOfMemoryError gets its own message and any other error a generic toast; either way
        // the screen closes.
        if (e is OutOfMemoryError) {
            view.showOutOfMemoryError()
        } else {
            view.showErrorToast()
        }
        router.back()
    }


    fun onBackPressed() {
        interactor.deletePdfFile(arguments.pdf.url)
    }

    fun onMenuPrepare() {
        if (allowPdfShare) {
            view.showShareMenuItem()
        } else {
            view.hideShareMenuItem()
        }
    }

    fun onShareClick() {
        // When the pdf has no url, both the analytics event and the share are skipped.
        arguments.pdf.url?.let {
            analyticService.sendMaterialPdfShareEvent()
            sharePdfProvider.sharePdf(arguments.pdf.name, it)
        }
    }

    fun onDownloadClick(){
        view.fadeInProgress()
        // Progress is hidden whatever the outcome, but only a successful save shows a
        // notification.
        interactor.saveToDirectory(arguments.pdf.url, arguments.pdf.fileName) { success ->
            view.fadeOutProgress()
            if (success) {
                view.showSaveToDirectorySuccessNotification()
            }
        }
    }
}

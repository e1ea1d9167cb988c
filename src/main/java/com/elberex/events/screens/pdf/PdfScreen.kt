package com.elberex.events.screens.pdf

import com.elberex.core.data.api.ApiFile
import com.elberex.events.EventsRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/** allowPdfSharing: whether this document may be shared (null: as the company's settings say). */
class PdfSettings(val allowPdfSharing: Boolean?)

class PdfArguments(val pdf: ApiFile, val settings: PdfSettings?) : ScreenArguments

/**
 * A document: downloaded, shown, shared or saved; going back deletes the download.
 */
class PdfScreen @Inject constructor(
    presenter: PdfPresenter,
    view: PdfAndroidView,
    interactor: PdfInteractor
) : Screen<EventsRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments>(presenter, view, interactor) {

    override fun destroy() {
        if (arguments != null) presenter.onBackPressed()
        super.destroy()
    }
}

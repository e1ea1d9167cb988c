/*
 * Displays a downloaded PDF and its menu. The presenter calls showPdf with a local path, and the
 * PDF view reports load or error back to it. Showing or hiding the share item only stores a flag
 * and rebuilds the menu, and prepareMenu applies that flag. Share and download taps go to the
 * presenter.
 */
package com.elberex.events.screens.pdf

import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elberex.core.services.Notifier
import com.elberex.events.R
import com.elberex.screens.android.screen.base.AndroidView
import com.github.barteksc.pdfviewer.PDFView
import java.io.File

class PdfAndroidView : AndroidView<PdfPresenter>() {

    private lateinit var pdfView: PDFView
    private lateinit var progress: View
    /**
     * Read by prepareMenu on each menu build; the share item stays hidden until showShareMenuItem
     * is called.
     */
    private var shareVisible = false

    override fun getLayoutId() = R.layout.screen_pdf

    override fun bindView(rootView: View) {
        pdfView = rootView.findViewById(R.id.pdf_view)
        progress = rootView.findViewById(R.id.pdf_progress)
    }

    /**
     * The title is the file's name, or none while there are no arguments.
     */
    override fun getTitle(): String? = presenter.arguments?.pdf?.name

    override fun getMenuResourceId() = R.menu.menu_pdf

    override fun prepareMenu(menu: Menu) {
        menu.findItem(R.id.action_share)?.isVisible = shareVisible
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_share -> true.also { presenter.onShareClick() }
        R.id.action_download -> true.also { presenter.onDownloadClick() }
        else -> false
    }

    fun showPdf(path: String) {
        // The PDF library parses the file through its builder; its load and error callbacks return
        // control to the presenter.
        pdfView.fromFile(File(path)).onLoad { presenter.onLoad() }.onError { presenter.onPdfError(it) }.load()
    }

    fun fadeInProgress() {
        progress.visibility = View.VISIBLE
    }

    fun fadeOutProgress() {
        progress.visibility = View.GONE
    }

    fun showShareMenuItem() = setShareVisible(true)

    fun hideShareMenuItem() = setShareVisible(false)

    private fun setShareVisible(visible: Boolean) {
        shareVisible = visible
        // Rebuilding the menu makes the activity call prepareMenu again. With no activity
        // attached, the stored flag waits for the next menu build.
        activity?.invalidateOptionsMenu()
    }

    fun showOutOfMemoryError() = Notifier.notify(root, R.string.events_pdf_too_large_error_text, Notifier.Length.LONG)

    fun showErrorToast() = Notifier.notify(root, R.string.events_pdf_error_text, Notifier.Length.LONG)

    fun showSaveToDirectorySuccessNotification() =
        Notifier.notify(root, R.string.events_pdf_saved_text, Notifier.Length.LONG)
}

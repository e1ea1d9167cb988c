package com.elberex.attestation.screens

import android.app.AlertDialog
import android.view.View
import com.elberex.attestation.R
import com.elberex.attestation.data.beans.downloadable.TestDownloadable
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.view.ElberexButton

/** Finds and downloads the content (question images) of a test or an interview. */
interface DetailsDownloadsInteractorMiddleware {
    fun getContentDownloadable(id: Int): TestDownloadable?
    fun download(downloadable: TestDownloadable)
    fun isDownloaded(downloadable: TestDownloadable): Boolean
}

/** The download of a details screen's content: offered while it is not on the device. */
class DetailsDownloadsPresenterMiddleware(private val interactor: DetailsDownloadsInteractorMiddleware, private val id: Int) {

    fun hasContentToDownload(): Boolean = interactor.getContentDownloadable(id)?.let { !interactor.isDownloaded(it) } ?: false

    fun onDownloadClick() {
        interactor.getContentDownloadable(id)?.let { interactor.download(it) }
    }
}

/**
 * The download button of a details screen; the download asks first on a metered connection.
 */
class DetailsDownloadsViewMiddleware(
    private val presenter: DetailsDownloadsPresenterMiddleware,
    private val root: View,
    private val button: ElberexButton,
    private val hideOnDownload: Boolean,
    private val networkDialogWrapper: NetworkDialogWrapper
) {
    init {
        button.setOnClickListener { download() }
    }

    private fun download() {
        networkDialogWrapper.showNetworkDialog(root.context, R.string.attestation_download_mobile_network) { _, _ ->
            presenter.onDownloadClick()
            if (hideOnDownload) hideDownloadContentButton()
        }
    }

    fun showDownloadContentButton() {
        button.visibility = View.VISIBLE
    }

    fun hideDownloadContentButton() {
        button.visibility = View.GONE
    }

    fun showAlertHasContent() {
        AlertDialog.Builder(root.context)
            .setMessage(R.string.attestation_download_content_alert)
            .setPositiveButton(R.string.attestation_download_content) { _, _ -> download() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

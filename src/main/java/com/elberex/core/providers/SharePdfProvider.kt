package com.elberex.core.providers

import android.content.Context
import android.content.Intent
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Shares a document: the system's share sheet gets its name and link.
 */
class SharePdfProvider @Inject constructor(@AppContext private val context: Context) {

    fun sharePdf(name: String?, url: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, name)
            .putExtra(Intent.EXTRA_TEXT, url)
        context.startActivity(Intent.createChooser(send, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

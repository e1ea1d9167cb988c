package com.elberex.core.screens.share_screen.service

import android.content.Context
import android.os.Environment
import com.elberex.screens.android.di.AppContext
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps the files of materials on the device: one downloaded from an address lies at
 * localFile(url); saveToDirectory copies it (downloading it first if needed) into the app's
 * Downloads folder.
 */
class ShareContextInteractorService @Inject constructor(
    @AppContext private val context: Context,
    private val okHttpClient: OkHttpClient
) {

    /** Where the file from the address is kept once downloaded. */
    fun localFile(url: String): File = File(context.cacheDir, "materials/${url.hashCode().toUInt()}/" +
            url.substringBefore('?').substringAfterLast('/').ifEmpty { "file" })

    /** Downloads the file from the address into localFile(url), unless it is there already. */
    fun download(url: String): File {
        val file = localFile(url)
        if (!file.exists()) {
            okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP ${response.code} for $url")
                file.parentFile?.mkdirs()
                val part = File(file.path + ".part")
                part.outputStream().use { body.byteStream().copyTo(it) }
                part.renameTo(file)
            }
        }
        return file
    }

    /** Saves the file as fileName in the Downloads folder; the callback (on the main thread) is told whether it worked. */
    fun saveToDirectory(url: String, fileName: String, callback: (Boolean) -> Unit) {
        Completable.fromAction {
            val folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(context.filesDir, "Download")
            folder.mkdirs()
            download(url).copyTo(File(folder, fileName), true)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(true) }, { callback(false) })
    }
}

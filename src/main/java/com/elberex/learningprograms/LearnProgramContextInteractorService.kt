/*
 * Routes the learning programs' download requests to the download service binder. For a
 * LearningProgramDownloadable it also acts on the tests' image sets, so a program and its image
 * sets are downloaded, removed and reported together. It also answers the network and free-space
 * checks made before a download.
 */
package com.elberex.learningprograms

import android.content.Context
import com.elberex.core.services.ListDownloadable
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.downloadable.DownloadProgressListener
import com.elberex.downloadable.DownloadServiceBinder
import com.elberex.downloadable.DownloadStatus
import com.elberex.downloadable.Downloadable
import com.elberex.learningprograms.data.db.tables.LearningProgramDownloadable
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/** The downloads of the learning programs' files (through the app's download service). */
class LearnProgramContextInteractorService @Inject constructor(
    private val binder: DownloadServiceBinder,
    private val network: NetworkStateProvider,
    @AppContext private val context: Context
) {
    /** A program counts as downloaded once its tests' image sets are too (else as where they stand). */
    fun getDownloadStatus(downloadable: Downloadable?): DownloadStatus {
        // A null downloadable reads as not downloaded without asking the binder.
        val status = downloadable?.let { binder.getStatus(it) } ?: return DownloadStatus.NOT_DOWNLOADED
        // Only the first image set that is not downloaded counts. With no image sets, or all of
        // them downloaded, pending stays null.
        val pending = (downloadable as? LearningProgramDownloadable)?.imageSets?.map { binder.getStatus(it) }
            ?.firstOrNull { it != DownloadStatus.DOWNLOADED }
        // Example: a downloaded program whose image sets are downloaded and then downloading
        // reports the second set's status. A program not yet downloaded reports its own status
        // whatever its sets show.
        return if (status == DownloadStatus.DOWNLOADED && pending != null) pending else status
    }

    fun cancelDownload(downloadable: Downloadable?) { downloadable?.let { binder.cancel(it) } }

    fun removeLearningProgram(downloadable: Downloadable?) {
        // The program's files go first, then each image set, so nothing of the program stays
        // stored.
        downloadable?.let { binder.remove(it) }
        (downloadable as? LearningProgramDownloadable)?.imageSets?.forEach { binder.remove(it) }
    }

    fun isOnline(): Boolean = network.isConnected

    /**
     * Strictly more free space than size is needed, so equal space returns false.
     */
    fun hasFreeSpace(size: Long): Boolean = context.filesDir.usableSpace > size

    /** A program's files, and the image sets of its tests. */
    fun downloadLearnPrograms(downloadable: Downloadable?) {
        downloadable?.let { binder.download(it) }
        (downloadable as? LearningProgramDownloadable)?.imageSets?.forEach { binder.download(it) }
    }

    fun downloadImmediately(downloadable: Downloadable) = binder.downloadImmediately(downloadable)

    fun registerDownloadProgressListener(listener: DownloadProgressListener) = binder.addProgressListener(listener)

    fun unregisterDownloadProgressListener(listener: DownloadProgressListener) = binder.removeProgressListener(listener)

    fun getActualProgressForDownloadable(downloadable: Downloadable): Int = binder.getProgress(downloadable)

    fun removeDownloadableFromQueue(downloadable: Downloadable?) { downloadable?.let { binder.removeFromQueue(it) } }

    fun isLoaded(downloadable: ListDownloadable): Boolean = binder.isDownloaded(downloadable)
}

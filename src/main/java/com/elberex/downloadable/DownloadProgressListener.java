package com.elberex.downloadable;

/**
 * Told about the downloads' progress (on a background thread).
 */
public interface DownloadProgressListener {

    /** Progress in percent (0-100). */
    void onProgress(Downloadable downloadable, int progress);

    void onStatusChanged(Downloadable downloadable, DownloadStatus status);
}

package com.elberex.downloadable;

/**
 * Where a Downloadable stands.
 */
public enum DownloadStatus {
    NOT_DOWNLOADED,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    DOWNLOADED,
    ERROR
}

package com.elberex.downloadable;

import androidx.core.app.NotificationCompat;

/**
 * Fills the notifications of the downloads of one Downloadable class.
 */
public interface NotificationHandler {

    /** The class (and its subclasses) whose downloads this handler notifies about. */
    Class<? extends Downloadable> getDownloadableClass();

    /** The notification shown while it downloads. */
    void createNotification(NotificationCompat.Builder builder, Downloadable downloadable);

    /** The notification shown when every file is downloaded. */
    void onDownloaded(NotificationCompat.Builder builder, Downloadable downloadable);

    /** The notification shown when the download failed. */
    void onDownloadError(NotificationCompat.Builder builder, Downloadable downloadable);
}

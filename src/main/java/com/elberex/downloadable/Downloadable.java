package com.elberex.downloadable;

import java.util.List;

/**
 * Something the user can download to use offline (a training, a test with its images, a video):
 * the files it is made of.
 */
public interface Downloadable {

    int getId();

    /** The type of the module it belongs to ("trainings", "learning_programs", ...). */
    String getType();

    /** Its size in bytes, all files together (a file of unknown size counts as 0). */
    default long getSize() {
        long size = 0;
        for (DownloadItem item : getItems()) {
            size += Math.max(item.getSize(), 0);
        }
        return size;
    }

    /** The files to download. */
    List<DownloadItem> getItems();
}

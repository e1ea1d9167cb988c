/*
 * Wraps one ApiFile as a single download item whose relative path is named after the quality; the
 * caller passes in the id and type.
 */
package com.elberex.core.services;

import com.elberex.core.data.api.ApiFile;
import com.elberex.downloadable.DownloadItem;
import com.elberex.downloadable.Downloadable;

import java.util.Collections;
import java.util.List;

/**
 * A video of a module's material in the quality the user chose ("sd" or "hd"), for offline
 * use.
 */
public class QualityDownloadable implements Downloadable {

    private final int id;
    private final String type;
    private final String quality;
    private final ApiFile file;

    public QualityDownloadable(int id, String type, String quality, ApiFile file) {
        this.id = id;
        this.type = type;
        this.quality = quality;
        this.file = file;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    public String getQuality() {
        return quality;
    }

    public ApiFile getFile() {
        return file;
    }

    @Override
    public long getSize() {
        // No file gives 0, and a negative file size is reported as 0.
        return file != null ? Math.max(file.getSize(), 0) : 0;
    }

    @Override
    public List<DownloadItem> getItems() {
        // Without a file or url there is nothing to fetch, so the list is empty.
        if (file == null || file.getUrl() == null) {
            return Collections.emptyList();
        }
        // Quality "hd" gives the path "video_hd".
        return Collections.singletonList(new DownloadItem(file.getUrl(), "video_" + quality, file.getSize()));
    }
}

package com.elberex.downloadable;

/**
 * One file of a Downloadable: where it is downloaded from, the path it is kept at (relative to
 * the downloadable's folder) and its size in bytes (-1 when unknown).
 */
public class DownloadItem {

    private final String url;
    private final String path;
    private final long size;

    public DownloadItem(String url, String path, long size) {
        this.url = url;
        this.path = path;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}

package com.elberex.core.data.api;

import java.io.Serializable;
import java.util.Objects;

/**
 * A file on the server: its address, its size in bytes (-1 when unknown) and, where the server
 * gives one, its name to show.
 */
public class ApiFile implements Serializable {

    private final String url;
    private final long size;
    private final String name;

    public ApiFile(String url, long size) {
        this(url, size, null);
    }

    public ApiFile(String url, long size, String name) {
        this.url = url;
        this.size = size;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    /** The name to show: the given one, else the file name. */
    public String getName() {
        return name != null && !name.isEmpty() ? name : getFileName();
    }

    /** The last segment of the address, without its query ("file" when there is none). */
    public String getFileName() {
        String path = url == null ? "" : url.replaceAll("[?#].*", "");
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.isEmpty() ? "file" : last;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ApiFile && Objects.equals(url, ((ApiFile) other).url)
                && size == ((ApiFile) other).size && Objects.equals(name, ((ApiFile) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, size, name);
    }
}

/*
 * Combines child downloadables: the size sums theirs, and the id hashes their types and ids in
 * list order. The items are theirs, with each path placed under its child's type and id.
 */
package com.elberex.core.services;

import com.elberex.downloadable.DownloadItem;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

/**
 * Several downloadables handled as one (e.g. the images of a test): its files are all of theirs,
 * each in the folder of its own downloadable.
 */
public class ListDownloadable implements Downloadable {

    private final List<Downloadable> downloadables;

    public ListDownloadable(List<? extends Downloadable> downloadables) {
        // Copies the given list, so later changes to it do not reach here; null gives an empty
        // list.
        this.downloadables = downloadables != null ? new ArrayList<>(downloadables) : new ArrayList<>();
    }

    public List<Downloadable> getDownloadables() {
        return downloadables;
    }

    @Override
    public int getId() {
        int hash = 1;
        for (Downloadable downloadable : downloadables) {
            // Order matters and int overflow wraps. An empty list gives 1, and one child of type t
            // and id 5 gives 31 + 17 * t.hashCode() + 5.
            hash = 31 * hash + downloadable.getType().hashCode() * 17 + downloadable.getId();
        }
        return hash;
    }

    @Override
    public String getType() {
        return "list";
    }

    @Override
    public long getSize() {
        long size = 0;
        for (Downloadable downloadable : downloadables) {
            size += downloadable.getSize();
        }
        return size;
    }

    @Override
    public List<DownloadItem> getItems() {
        List<DownloadItem> items = new ArrayList<>();
        for (Downloadable downloadable : downloadables) {
            for (DownloadItem item : downloadable.getItems()) {
                // A child of type "test" and id 7 with item "a.png" gives the path "test/7/a.png".
                items.add(new DownloadItem(item.getUrl(),
                        downloadable.getType() + "/" + downloadable.getId() + "/" + item.getPath(), item.getSize()));
            }
        }
        return items;
    }
}

/*
 * Describes one knowledge base material as a Downloadable: the fixed type, the material's id and
 * the files to fetch. It also carries a name and an interactive flag that no overridden method
 * returns.
 */
package com.elberex.info.data.downloadable;

import com.elberex.downloadable.DownloadItem;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

/**
 * A material of the knowledge base ("infos" module) with its files, for offline use: a plain
 * material or an interactive one.
 */
public class InfoDownloadable implements Downloadable {

    public static final String TYPE = "infos";

    private final int id;
    private final String name;
    private final List<DownloadItem> items;
    private final boolean interactive;

    public InfoDownloadable(int id, String name, List<DownloadItem> items, boolean interactive) {
        this.id = id;
        this.name = name;
        // The list is copied, so later changes to the caller's list do not reach this object; null
        // becomes an empty list.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
        this.interactive = interactive;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isInteractive() {
        return interactive;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public List<DownloadItem> getItems() {
        // Returns the object's own copy, so changes made through it do change this downloadable's
        // items.
        return items;
    }
}

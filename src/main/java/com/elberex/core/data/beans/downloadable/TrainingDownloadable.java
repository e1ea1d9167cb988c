/*
 * Describes a training for the download code: its id, its name and the files to fetch, reported
 * under the type "trainings".
 */
package com.elberex.core.data.beans.downloadable;

import com.elberex.downloadable.DownloadItem;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

/**
 * A training (a course of the "trainings" module) with its files, for offline use.
 */
public class TrainingDownloadable implements Downloadable {

    public static final String TYPE = "trainings";

    private final int id;
    private final String name;
    private final List<DownloadItem> items;

    public TrainingDownloadable(int id, String name, List<DownloadItem> items) {
        this.id = id;
        this.name = name;
        // Copies the list, so later changes to the caller's list do not reach it. A null list
        // becomes an empty one, so getItems never returns null.
        this.items = items != null ? new ArrayList<>(items) : new ArrayList<>();
    }

    @Override
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public List<DownloadItem> getItems() {
        // Returns the internal list itself, so a caller that adds or removes items changes this
        // training's downloads.
        return items;
    }
}

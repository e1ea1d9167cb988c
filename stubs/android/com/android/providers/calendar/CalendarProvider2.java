/*
 * Every value is stored and read back as a string, and no URI or column is checked, unlike the
 * platform provider.
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's calendar provider (authority "com.android.calendar",
 * android.provider.CalendarContract): tables "calendars", "events" and "reminders" kept in memory,
 * starting with one visible primary calendar. Selections are "column = value" terms joined by
 * AND; rows come in _id order. Register it where the device has none (e.g. under Robolectric).
 */
public class CalendarProvider2 extends ContentProvider {

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        ContentValues calendar = new ContentValues();
        calendar.put("calendar_displayName", "Device calendar");
        calendar.put("visible", 1);
        calendar.put("isPrimary", 1);
        insert(Uri.parse("content://com.android.calendar/calendars"), calendar);
        return true;
    }

    private List<Map<String, String>> table(Uri uri) {
        // Only the first path segment picks the table, so an id appended to the URI is ignored and
        // the whole table is used.
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new ArrayList<>());
    }

    private static boolean matches(Map<String, String> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int arg = 0;
        for (String term : selection.split("(?i)\\s+AND\\s+")) {
            String[] sides = term.split("=", 2);
            String value = sides[1].trim();
            if (value.equals("?")) {
                value = args[arg++];
            }
            if (!value.replace("'", "").equals(row.get(sides[0].trim()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * sortOrder is ignored.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(uri)) {
            if (matches(row, selection, args)) {
                rows.add(row);
            }
        }
        String[] columns = projection != null ? projection
                : rows.isEmpty() ? new String[] {"_id"} : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, String> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Map<String, String> row = new LinkedHashMap<>();
        long id = nextId++;
        row.put("_id", String.valueOf(id));
        for (String key : values.keySet()) {
            row.put(key, values.getAsString(key));
        }
        table(uri).add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        int before = table(uri).size();
        table(uri).removeIf(row -> matches(row, selection, args));
        return before - table(uri).size();
    }

    /**
     * Always returns 0 and changes no row, unlike the platform provider.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

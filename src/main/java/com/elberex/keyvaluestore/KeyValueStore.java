/*
 * Wraps one named SharedPreferences file, private to the app, with typed getters and setters.
 * Every write goes through apply, so reads see the change at once from memory while the disk write
 * happens in the background.
 */
package com.elberex.keyvaluestore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * A small persistent store of simple values by key, kept in the app's SharedPreferences of the
 * given name. A missing key reads as false, 0 or null.
 */
public class KeyValueStore {

    private final SharedPreferences preferences;

    public KeyValueStore(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException, as
        // SharedPreferences does; the other typed getters behave the same.
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply returns before the value reaches disk and reports no failure to the caller.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Nullable
    public String getString(String key) {
        // A missing key returns null here.
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public void setString(String key, @Nullable String value) {
        if (value == null) {
            // Removing the key makes a later getString(key) return its default and contains(key)
            // return false.
            remove(key);
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        // Removes every key of this named file only; stores opened with other names keep theirs.
        preferences.edit().clear().apply();
    }
}

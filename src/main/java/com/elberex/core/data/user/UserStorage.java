package com.elberex.core.data.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.elberex.screens.android.di.AppContext;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the signed-in user on the device, as JSON in the app's SharedPreferences. A user is
 * logged in while a user with a non-empty login is stored.
 */
@Singleton
public class UserStorage {

    static final String PREFERENCES = "elberex_user_storage";
    static final String KEY_USER = "user";

    private final SharedPreferences preferences;
    private static final User EMPTY = new User(0, null, null, null, null, null, null, null, User.Role.USER, false, null, null);
    private final Gson gson = new Gson();
    private User user;
    private boolean loaded;

    @Inject
    public UserStorage(@AppContext Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user; null removes the stored one (logout).
     */
    public synchronized void saveUser(User user) {
        this.user = user;
        this.loaded = true;
        if (user == null) {
            preferences.edit().remove(KEY_USER).apply();
        } else {
            preferences.edit().putString(KEY_USER, gson.toJson(user)).apply();
        }
    }

    /**
     * The stored user, or an empty one (id 0, no login) when none is stored.
     */
    public synchronized User getUser() {
        if (!loaded) {
            loaded = true;
            String json = preferences.getString(KEY_USER, null);
            if (json != null) {
                try {
                    user = gson.fromJson(json, User.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    user = null;
                }
            }
        }
        return user != null ? user : EMPTY;
    }

    public boolean isLoggedIn() {
        User stored = getUser();
        return stored != null && stored.getLogin() != null && !stored.getLogin().isEmpty();
    }
}

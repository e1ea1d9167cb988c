package com.elberex.core.services.auth;

import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The session tokens of the signed-in user (access and refresh token of the app's server) and
 * the Firebase push token of the device, kept in the app's KeyValueStore. An empty token means
 * none.
 */
@Singleton
public class AuthStorage {

    public static final String ACCESS_TOKEN = "access-token";
    public static final String REFRESH_TOKEN = "refresh-token";
    public static final String FIREBASE_TOKEN = "firebase-token";

    private final KeyValueStore store;

    @Inject
    public AuthStorage(KeyValueStore store) {
        this.store = store;
    }

    public String getAccessToken() {
        return store.getString(ACCESS_TOKEN, "");
    }

    public void setAccessToken(String token) {
        store.setString(ACCESS_TOKEN, token == null ? "" : token);
    }

    public String getRefreshToken() {
        return store.getString(REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String token) {
        store.setString(REFRESH_TOKEN, token == null ? "" : token);
    }

    public String getFirebaseAccessToken() {
        return store.getString(FIREBASE_TOKEN, "");
    }

    public void setFirebaseAccessToken(String token) {
        store.setString(FIREBASE_TOKEN, token == null ? "" : token);
    }

    /**
     * Forgets both session tokens (the Firebase token stays with the device).
     */
    public void clearTokens() {
        setAccessToken("");
        setRefreshToken("");
    }
}

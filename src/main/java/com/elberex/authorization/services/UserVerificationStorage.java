package com.elberex.authorization.services;

import android.text.TextUtils;

import com.elberex.keyvaluestore.KeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The verification steps the signed-in user still has to pass ("info", "phone", "email", "form",
 * "password"), and whether the chain started from the registration. Kept in the key-value store,
 * so a chain left halfway goes on after a restart.
 */
@Singleton
public class UserVerificationStorage {

    public static final String INFO = "info";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String FORM = "form";
    public static final String PASSWORD = "password";

    private static final String KEY_SCREENS = "verification_screens";
    private static final String KEY_FROM_REGISTRATION = "verification_from_registration";

    private final KeyValueStore store;

    @Inject
    public UserVerificationStorage(KeyValueStore store) {
        this.store = store;
    }

    /**
     * The steps still to pass, in the order they were stored.
     */
    public Collection<String> getScreens() {
        String value = store.getString(KEY_SCREENS);
        if (TextUtils.isEmpty(value)) {
            return Collections.emptyList();
        }
        return new ArrayList<>(Arrays.asList(value.split(",")));
    }

    /**
     * Starts a new chain with these steps; blank and repeated names are dropped.
     */
    public void setScreens(Collection<String> screens, boolean fromRegistration) {
        List<String> names = new ArrayList<>();
        if (screens != null) {
            for (String name : screens) {
                if (name != null && !name.trim().isEmpty() && !names.contains(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        store.setString(KEY_SCREENS, TextUtils.join(",", names));
        store.setBoolean(KEY_FROM_REGISTRATION, fromRegistration);
    }

    public boolean containsScreen(String screen) {
        return getScreens().contains(screen);
    }

    /**
     * Marks a step as passed.
     */
    public void removeScreen(String screen) {
        List<String> names = new ArrayList<>(getScreens());
        if (names.remove(screen)) {
            store.setString(KEY_SCREENS, TextUtils.join(",", names));
        }
    }

    public boolean getFromRegistrationScreen() {
        return store.getBoolean(KEY_FROM_REGISTRATION);
    }

    /**
     * Forgets the chain (on logout, or when a new user signs in).
     */
    public void clear() {
        store.remove(KEY_SCREENS);
        store.remove(KEY_FROM_REGISTRATION);
    }
}

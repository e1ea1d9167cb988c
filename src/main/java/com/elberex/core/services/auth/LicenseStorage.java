package com.elberex.core.services.auth;

import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Whether the user has accepted the licence terms of the app on this device.
 */
@Singleton
public class LicenseStorage {

    static final String LICENSE_ACCEPTED = "license_accepted";

    private final KeyValueStore store;

    @Inject
    public LicenseStorage(KeyValueStore store) {
        this.store = store;
    }

    public boolean isLicenseAccepted() {
        return store.getBoolean(LICENSE_ACCEPTED);
    }

    public void setLicenseAccepted() {
        store.setBoolean(LICENSE_ACCEPTED, true);
    }

    public void clearLicenseAccepted() {
        store.setBoolean(LICENSE_ACCEPTED, false);
    }
}

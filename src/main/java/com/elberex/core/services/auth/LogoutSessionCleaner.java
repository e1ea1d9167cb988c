package com.elberex.core.services.auth;

import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Ends the session on the device when the user logs out (the logout dialog, the way out of the
 * access-code gate, a revoked access): the signed-in user, the session tokens and the licence
 * acceptance are forgotten, so the app restarts logged out and the next user accepts the licence
 * anew.
 */
@Singleton
public class LogoutSessionCleaner implements AppEventListener {

    private final UserStorage userStorage;
    private final AuthStorage authStorage;
    private final LicenseStorage licenseStorage;

    @Inject
    public LogoutSessionCleaner(UserStorage userStorage, AuthStorage authStorage, LicenseStorage licenseStorage) {
        this.userStorage = userStorage;
        this.authStorage = authStorage;
        this.licenseStorage = licenseStorage;
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.Logout) {
            userStorage.saveUser(null);
            authStorage.clearTokens();
            licenseStorage.clearLicenseAccepted();
        }
    }
}

/* Stand-in for the Intercom SDK's client: initialize creates the per-process client, which records the calls made to it (users registered and updated, messenger and push requests, in-app visibility). There is no chat server, so the unread count stays 0. */
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

public class Intercom {

    public enum Visibility { GONE, VISIBLE }

    private static Intercom instance;

    public final Application application;
    public final String apiKey;
    public final String appId;

    /** True after registerUnidentifiedUser or registerIdentifiedUser, false after logout. */
    public boolean userRegistered;
    /** The identified user's registration; null for an unidentified user or after logout. */
    public Registration registration;
    public final List<UserAttributes> userUpdates = new ArrayList<>();
    public Visibility inAppMessageVisibility = Visibility.VISIBLE;
    public int messengerDisplayCount;
    public int pushMessagesHandled;

    private Intercom(Application application, String apiKey, String appId) {
        this.application = application;
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        instance = new Intercom(application, apiKey, appId);
    }

    /** Like the real SDK, it throws until initialize has been called. */
    public static synchronized Intercom client() {
        if (instance == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return instance;
    }

    public void registerUnidentifiedUser() {
        userRegistered = true;
        registration = null;
    }

    public void registerIdentifiedUser(Registration registration) {
        userRegistered = true;
        this.registration = registration;
    }

    public void logout() {
        userRegistered = false;
        registration = null;
    }

    public void updateUser(UserAttributes userAttributes) {
        userUpdates.add(userAttributes);
    }

    /** Set by a test: the conversations with unread replies. */
    public int unreadConversationCount;

    public int getUnreadConversationCount() {
        return unreadConversationCount;
    }

    public void setInAppMessageVisibility(Visibility visibility) {
        inAppMessageVisibility = visibility;
    }

    public void displayMessenger() {
        messengerDisplayCount++;
    }

    public void handlePushMessage() {
        pushMessagesHandled++;
    }
}

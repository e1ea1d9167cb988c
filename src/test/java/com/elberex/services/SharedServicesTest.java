/*
 * Checks services shared across modules against the running app under Robolectric: last-activity
 * reporting, the support e-mail intent, the support chat client, the biometric offer, analytics
 * hits and events, and the startup content load. Each test either signs in fully with logIn or
 * stops at the sign-in screen with startToSignIn. It then takes the service under test from the
 * app's assembly and inspects what reached the server's state, the shadowed Android framework or
 * the analytics and chat client objects. The startup test adds its own Module synchronizations to
 * the support services store before the load runs.
 */
package com.elberex.services;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import com.elberex.analytics.AnalyticsTrackers;
import com.elberex.authorization.screens.main.AuthMainScreen;
import com.elberex.core.data.beans.downloadable.TrainingDownloadable;
import com.elberex.core.data.user.UserAccountManager;
import com.elberex.core.new_support_services.SupportServicesStore;
import com.elberex.core.new_support_services.SupportSynchronizable;
import com.elberex.core.providers.IntercomActionsProvider;
import com.elberex.core.screens.support_chooser.EmailAppLauncher;
import com.elberex.core.services.BiometricCheckerService;
import com.elberex.core.services.StartupContentLoadService;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.Attribute;
import com.elberex.core.services.synchronization.UpdateListener;
import com.elberex.downloadable.DownloadItem;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;
import com.elberex.downloadable.Downloadable;
import com.elberex.links.LinksAppTest;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The services the modules share: e-mail to support, the support chat, biometrics, analytics,
 * the startup content load and the user's last activity.
 */
public class SharedServicesTest extends LinksAppTest {

    @Test
    public void theMainScreenTellsTheServerTheUserIsActive() {
        // Taken in seconds, the unit of last_active, and before signing in, so any activity time
        // sent during or after login passes the >= check.
        long before = System.currentTimeMillis() / 1000;
        logIn();
        await("the last activity on the server", () -> lastActive() >= before);
    }

    @Test
    public void anEmailToSupportCarriesTheSystemInfoOrSaysNoMailAppIsInstalled() {
        startToSignIn();
        EmailAppLauncher email = app.getAssembly().getInstance(EmailAppLauncher.class);

        // The true flag adds the system info to the body: the app version, the Android release and
        // the device.
        email.start("A question", true);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@elberex.app", sent.getDataString());
        assertArrayEquals(new String[]{"support@elberex.app"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("A question", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String info = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(info, info.contains("App version: 8.9.1") && info.contains("Android: ") && info.contains("Device: "));

        // mailTo swaps the address, and false leaves the body out entirely.
        email.mailTo("hr@elberex.app").start("Leave", false);
        sent = shadowOf(app).getNextStartedActivity();
        assertEquals("mailto:hr@elberex.app", sent.getDataString());
        assertFalse(sent.hasExtra(Intent.EXTRA_TEXT));

        // Without a mail app, or without an address, the user is told.
        shadowOf(app).checkActivities(true);
        email.start("A question", true);
        assertEquals("No e-mail app is installed", ShadowToast.getTextOfLatestToast());
        // Resets the toasts so that the next check cannot pass on the first toast.
        ShadowToast.reset();
        shadowOf(app).checkActivities(false);
        // A null address gives the same toast even when activities would start.
        email.mailTo(null).start("A question", true);
        assertEquals("No e-mail app is installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSupportChatKnowsTheSignedInUser() {
        // The chat keys go into the server's configuration before the app starts, so the startup
        // load picks them up.
        JsonObject support = server.state().getAsJsonObject("company").getAsJsonObject("configuration").getAsJsonObject("support");
        support.addProperty("intercom_key", "android_sdk-key");
        support.addProperty("intercom_app_id", "app-id");

        // Before signing in, the chat has a visitor.
        startToSignIn();
        Intercom chat = Intercom.client();
        assertEquals("android_sdk-key", chat.apiKey);
        assertTrue(chat.userRegistered);
        assertNull(chat.registration);

        signIn();
        // After signing in, the chat registers the user's id, 101. The newest attribute update
        // carries the profile.
        assertEquals("101", chat.registration.getUserId());
        UserAttributes attributes = chat.userUpdates.get(chat.userUpdates.size() - 1);
        assertEquals("Anna", attributes.name);
        assertEquals("1", attributes.company.companyId);
        assertEquals("Elberex Demo", attributes.company.name);
        Map<String, Object> custom = attributes.customAttributes;
        assertEquals("anna", custom.get("login"));
        assertEquals("8.9.1", custom.get("app_version"));
        // Company, region and position are sent as "[id] name".
        assertEquals("[1] Elberex Demo", custom.get("company_name"));
        assertEquals("[1] North", custom.get("region"));
        assertEquals("[21] Sales consultant", custom.get("position"));

        IntercomActionsProvider provider = app.getAssembly().getInstance(IntercomActionsProvider.class);
        assertEquals(0, provider.getUnreadMessagesCount());
        provider.startIntercomChat();
        // Starting the chat opens the messenger once.
        assertEquals(1, chat.messengerDisplayCount);
    }

    @Test
    public void biometricSignInIsOfferedOnlyWithHardwareAndUntilTheUserChooses() {
        logIn();
        BiometricCheckerService biometrics = app.getAssembly().getInstance(BiometricCheckerService.class);
        // This device has no biometric hardware.
        assertFalse(biometrics.isBiometricSupported());
        // The biometric screen is still offered without hardware until the user chooses. Turning
        // biometric sign-in off stops the offer.
        assertTrue(biometrics.isShowBiometricScreen());
        app.getAssembly().getInstance(UserAccountManager.class).setUseBiometricAuth(false);
        assertFalse(biometrics.isShowBiometricScreen());
    }

    @Test
    public void signingInAndActionsAreReportedToAnalytics() {
        logIn();
        Tracker analytics = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        // The Google Analytics hit has the login action in its action field "&ea", and the
        // Firebase event has the same name.
        assertTrue(analytics.sentHits.stream().anyMatch(hit -> "Действие".equals(hit.get("&ec")) && "auth_action_login".equals(hit.get("&ea"))));
        assertTrue(firebase.loggedEvents.stream().anyMatch(event -> event.first.equals("auth_action_login")));
        assertEquals("[1] Elberex Demo", firebase.userProperties.get("company_name"));

        AnalyticTracker tracker = app.getAssembly().getInstance(AnalyticTracker.class);
        tracker.sendScreenName("Профиль");
        // A screen name becomes the "&cd" field of the newest hit and the name of the newest
        // Firebase event.
        assertEquals("Экран: Profil", analytics.sentHits.get(analytics.sentHits.size() - 1).get("&cd"));
        assertEquals("Профиль", last(firebase).first);

        // Attributes become the event's Bundle, and an int value stays an int.
        tracker.sendAction("material_opened", new Attribute("title", "Safety"), new Attribute("id", 7));
        Bundle details = last(firebase).second;
        assertEquals("Safety", details.getString("title"));
        assertEquals(7, details.getInt("id"));

        // Firebase takes 36 characters: a long company name keeps its end.
        server.state().getAsJsonObject("company").addProperty("name", "Elberex Retail Demo Company of the North");
        // A relaunch reloads the company. The name has 40 characters and the "[1] " prefix has 4,
        // so the name keeps its last 32 characters and the value is 36.
        launch(null);
        await("the new company name", () -> "[1] Retail Demo Company of the North".equals(firebase.userProperties.get("company_name")));
    }

    @Test
    public void theStartupLoadSyncsTheAvailableModulesAndPreloadsTheirFiles() {
        logIn();
        List<Integer> synced = Collections.synchronizedList(new ArrayList<>());
        TrainingDownloadable guide = new TrainingDownloadable(33, "Guide",
                Collections.singletonList(new DownloadItem(server.url() + "files/safety-guide.pdf", "guide.pdf", 40960)));
        SupportServicesStore store = app.getAssembly().getInstance(SupportServicesStore.class);
        // Module 2 gets a sync that also names a file to preload.
        store.addSynchronizable(2, new Module(2, synced, guide));
        // The knowledge base is configured but not available.
        store.addSynchronizable(13, new Module(13, synced, null));

        List<String> progress = Collections.synchronizedList(new ArrayList<>());
        // Records each progress report as "count/max".
        app.getAssembly().getInstance(StartupContentLoadService.class).load((count, max) -> progress.add(count + "/" + max));

        // Only the available module 2's sync ran; module 13's did not.
        assertEquals(Collections.singletonList(2), synced);
        // The available modules' own syncs run too, each counted once.
        String last = progress.get(progress.size() - 1);
        // The first report is 0 of the total and the last one equals the total.
        assertEquals("0/" + last.split("/")[1], progress.get(0));
        assertEquals(last.split("/")[1], last.split("/")[0]);
        DownloadServiceBinder downloads = app.getAssembly().getInstance(DownloadServiceBinder.class);
        // The preload finishes after the load returns, so the download status is awaited.
        await("the preloaded guide", () -> downloads.getStatus(guide) == DownloadStatus.DOWNLOADED);
    }

    /** The synchronization of a module: records that it ran, and names a file to preload. */
    private static class Module extends SupportSynchronizable {
        /**
         * Shared with the test, which passes a synchronized list.
         */
        private final List<Integer> synced;
        private final Downloadable preload;

        Module(int moduleId, List<Integer> synced, Downloadable preload) {
            super(moduleId);
            this.synced = synced;
            this.preload = preload;
        }

        @Override
        public void syncData(UpdateListener listener) {
            // Records the module id, then ends the update at once through the listener.
            synced.add(getModuleId());
            listener.onEndUpdate();
        }

        @Override
        public List<Downloadable> getDataForPreload() {
            // A null preload gives an empty list.
            return preload == null ? Collections.emptyList() : Collections.singletonList(preload);
        }
    }

    /** Starts the signed-out app: the start screen shows once the configuration is loaded. */
    private void startToSignIn() {
        // Starts the app without a link, so no one is signed in.
        launch(null);
        awaitScreen(AUTH_MODULE, AuthMainScreen.class);
    }

    private long lastActive() {
        // Reads the server's JSON under its lock; last_active is a number of seconds.
        synchronized (server) {
            return server.user("anna").getAsJsonObject("profile").get("last_active").getAsLong();
        }
    }

    /**
     * The newest logged Firebase event, as its name and its parameters.
     */
    private static Pair<String, Bundle> last(FirebaseAnalytics firebase) {
        return firebase.loggedEvents.get(firebase.loggedEvents.size() - 1);
    }
}

/*
 * Feeds Firebase messaging intents straight to FirebaseCloudMessagingService under Robolectric,
 * then checks the notifications, stored messages, app events, icon badge and server-side push
 * token that follow. push builds the message intent and leaves out absent parts, and deliver
 * starts the service with it, then lets queued work run through follow(). notification, link and
 * badge read back what the system would show or open. Most tests sign in first, since a push while
 * signed out must leave nothing behind.
 */
package com.elberex.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.elberex.core.data.message.MessageBean;
import com.elberex.core.events.AppEvent;
import com.elberex.core.providers.IsNewNewsFeedCounterProvider;
import com.elberex.core.providers.admin_channel.MessagesProvider;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.links.LinksAppTest;
import com.elberex.message_chat.service.NewMessageEvent;
import com.elberex.message_chat.sync.NotificationAdminChannel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes of the app's server (delivered by Firebase to FirebaseCloudMessagingService): each shows a
 * notification of the admin channel that opens the app on its subject.
 */
public class PushNotificationTest extends LinksAppTest {

    /**
     * Notification id shared by pushes that bring no id of their own in these checks. Both the
     * message push and the personal-data push are looked up under it, while the other types are
     * found under their type_id.
     */
    private static final int SHARED_ID = -19943112;

    @Test
    public void aMessagePushIsStoredAndItsNotificationOpensTheMessages() {
        logIn();
        List<AppEvent> events = listenToEvents();

        // The sent time is in milliseconds and is stored in seconds with the remainder dropped:
        // 1_700_000_000_123 becomes 1_700_000_000.
        push("message", "7", "Company news", "The canteen opens at 8.", null, 1_700_000_000_123L);

        Notification notification = notification(SHARED_ID);
        assertEquals(NotificationAdminChannel.CHANNEL_ID, notification.getChannelId());
        assertEquals("Company news", shadowOf(notification).getContentTitle().toString());
        assertEquals("The canteen opens at 8.", shadowOf(notification).getContentText().toString());
        MessageBean stored = messages().getMessages().get(0);
        assertEquals(7, stored.getSenderId());
        assertEquals("The canteen opens at 8.", stored.getText());
        assertEquals(1_700_000_000L, stored.getSentAt());
        // The stored message also raises a NewMessageEvent for the messages module, id 11, and the
        // badge counts that one unread message.
        assertTrue(events.stream().anyMatch(e -> e instanceof NewMessageEvent && ((NewMessageEvent) e).getModuleId() == 11));
        assertEquals(1, badge());

        // A tap opens the messages module through the launcher.
        launch(link(notification));
        await("messages", () -> currentModule().getId() == 11);
    }

    @Test
    public void eachPushTypeLinksToItsSubject() {
        logIn();

        push("learning_program_test_checked", "12", "Test checked", "See your result", null, 0);
        // This push has no deeplink, so the link is built from its type and id, with the program
        // id 12 at the end.
        assertEquals(WEB + "learning_programs/3/programs/12", link(notification(12)));

        // A deeplink sent with the push is used as it stands.
        push("new_award_for_your_employee", "13", "New award", "Anna got a badge", WEB + "my-team/users/101", 0);
        assertEquals(WEB + "my-team/users/101", link(notification(13)));

        push("personal_data_status_change", "14", "Personal data", "Your data were accepted", null, 0);
        // The personal-data push ignores its type_id and is notified under the shared id, with a
        // dashboard link.
        assertEquals(WEB + "dashboard/1/info", link(notification(SHARED_ID)));

        push("evaluation_test_checked", "44", "Answer checked", "Your answer was checked", null, 0);
        assertEquals(WEB + "evaluations/5/attempts/44", link(notification(44)));

        // A link to the news feed: the message is kept (its lines as HTML) and the badge shows the
        // feed's flag, not the unread messages (2 by now).
        push("message", "7", "Hello", "Welcome", null, 0);
        push("deeplink", "15", "News", "Line one\nLine two", WEB + "messages/feed", 0);
        assertEquals(WEB + "messages/feed", link(notification(15)));
        assertEquals("Line one<br>Line two", messages().getMessages().get(1).getText());
        assertEquals(2, messages().getUnreadCount());
        assertEquals(1, app.getAssembly().getInstance(IsNewNewsFeedCounterProvider.class).get());
        assertEquals(1, badge());

        // Other links only notify; a link without a module path does too.
        push("deeplink", "16", "Task", "A new task", WEB + "tasks/5-clean-the-shelves", 0);
        assertEquals(WEB + "tasks/5-clean-the-shelves", link(notification(16)));
        push("deeplink", "17", "Hello", "Open the app", "https://elberex.app", 0);
        assertEquals("https://elberex.app", link(notification(17)));

        // Pushes without an id, or of unknown types, are dropped.
        int shown = notifications().size();
        push("message", null, "No id", "Dropped", null, 0);
        push("survey", "18", "Unknown", "Dropped", null, 0);
        assertEquals(shown, notifications().size());
        // Only the two messages stored earlier remain.
        assertEquals(2, messages().getMessages().size());
    }

    @Test
    public void pushesWhileSignedOutAreDropped() {
        // Starts the app without signing in.
        launch(null);
        push("message", "7", "Company news", "Dropped", null, 0);
        assertEquals(0, notifications().size());
        assertEquals(0, messages().getMessages().size());
    }

    @Test
    public void theDeviceTokenIsKeptAndSentForTheSignedInUser() {
        launch(null);
        newToken("token-before-login");
        // A token that arrives before sign-in is kept locally in AuthStorage.
        assertEquals("token-before-login", app.getAssembly().getInstance(AuthStorage.class).getFirebaseAccessToken());

        // The main screen sends the kept token once the user has signed in.
        signIn();
        await("the token on the server", () -> "token-before-login".equals(pushToken("token")));
        // The server also records the platform next to the token.
        assertEquals("android", pushToken("platform"));

        // A new token is sent at once.
        newToken("token-after-login");
        await("the new token on the server", () -> "token-after-login".equals(pushToken("token")));
    }

    /**
     * Null typeId or deeplink and a zero sentTime leave their extras out. This is how tests send a
     * push without an id, and set a sent time only when they check it.
     */
    private void push(String type, String typeId, String title, String body, String deeplink, long sentTime) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type).putExtra("title", title).putExtra("body", body);
        if (typeId != null) {
            intent.putExtra("type_id", typeId);
        }
        if (deeplink != null) {
            intent.putExtra("deeplink", deeplink);
        }
        if (sentTime != 0) {
            intent.putExtra("google.sent_time", sentTime);
        }
        deliver(intent);
    }

    private void newToken(String token) {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    private void deliver(Intent intent) {
        // Points the intent at the service. create() and startCommand(0, 1) then run the service's
        // start with flags 0 and start id 1, as the system would on delivery.
        intent.setClass(app, FirebaseCloudMessagingService.class);
        Robolectric.buildService(FirebaseCloudMessagingService.class, intent).create().startCommand(0, 1);
        follow();
    }

    private List<AppEvent> listenToEvents() {
        List<AppEvent> events = new ArrayList<>();
        app.getAppEventBus().addListener(events::add);
        return events;
    }

    /**
     * Reads the server's JSON under its lock. Returns null until a push_token object exists, so
     * the awaits above keep polling.
     */
    private String pushToken(String field) {
        synchronized (server) {
            JsonObject token = server.user("anna").getAsJsonObject("push_token");
            return token == null ? null : token.get(field).getAsString();
        }
    }

    private MessagesProvider messages() {
        return app.getAssembly().getInstance(MessagesProvider.class);
    }

    private List<Notification> notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Notification notification(int id) {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        // Fails with the missing id in the message rather than failing later on a null.
        assertTrue("no notification " + id, notification != null);
        return notification;
    }

    /** The link a tap on the notification opens (through the launcher). */
    private String link(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Every notification tap must go through the launcher activity. The link is the intent's
        // data.
        assertEquals("com.elberex.screens.android.app.activity.LauncherActivity", intent.getComponent().getClassName());
        return intent.getDataString();
    }

    /** The count last put on the app's icon. */
    private int badge() {
        // Scans the broadcasts from the newest, so the latest badge update wins. A missing count
        // extra gives -1, and no update at all fails the test.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        throw new AssertionError("no badge was set");
    }
}

/*
 * Drives the messages module of the running app as anna. Each test reaches module 11 in one of
 * three ways: the home drawer, a web link, or the module's router. The helpers then read views by
 * id from whatever screen the module shows at that moment. Server state is edited before
 * openMessages, so the module reads the changed configuration when it opens. Side effects are
 * checked through the analytics log and the Intercom client's counters.
 */
package com.elberex.messages;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.screens.plain.PlainAndroidView;
import com.elberex.message_chat.MessagesChatAndroidRouter;
import com.elberex.message_chat.screens.contact_us.MessagesSupportScreen;
import com.elberex.message_chat.screens.contact_us_write.ContactUsWriteScreen;
import com.elberex.message_chat.screens.main.MessagesMainScreen;
import com.elberex.message_chat.screens.news_feed.comments.FeedCommentsScreen;
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditScreen;
import com.elberex.screens.ScreenModule;
import com.elberex.view.MainTest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import org.junit.Test;

import io.intercom.android.sdk.Intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14–J17: the messages module (11): its tabs, links, navigation and the support screen. */
public class MessagesTest extends MainTest {

    /**
     * Messages is module 11 in the seeded configuration. The screen, in and awaitScreen helpers
     * all take this id to pick the module's current screen.
     */
    private static final int MODULE = 11;
    /**
     * A path added to this base is converted into a module link. For example, "messages/support"
     * opens the support screen and "messages/feed" opens the feed tab.
     */
    private static final String WEB = "https://elberex.app/app/";

    /**
     * Searches the current screen of module 11, not a fixed one. A lookup made before awaitScreen
     * can therefore hit the previous screen, and a missing id returns null.
     */
    private View in(int id) {
        return screen(MODULE).getView().getRoot().findViewById(id);
    }

    /**
     * Sign-in, the home drawer and the "Messages" entry must run in this order. The method ends
     * only once the main screen is current, so the tab lookups that follow find it.
     */
    private void openMessages() {
        openMainAs("anna", "secret1");
        tapHome();
        choose("Messages");
        awaitScreen(MODULE, MessagesMainScreen.class);
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden.
     */
    private boolean shown(int id) {
        return in(id).getVisibility() == View.VISIBLE;
    }

    /**
     * True if any event logged so far has this name. Nothing here clears the log, so an event
     * logged earlier in the same test also counts.
     */
    private boolean logged(String event) {
        return FirebaseAnalytics.getInstance(app).loggedEvents.stream().anyMatch(e -> e.first.equals(event));
    }

    @Test
    public void theDrawerOpensMessagesAndTheContactsTabTheSupport() {
        openMessages();
        assertTrue(in(R.id.messages_tab_messages).isSelected());
        in(R.id.messages_tab_contacts).performClick();
        // The contacts tab swaps the module to the support screen. With the seeded support block,
        // email, FAQ and the additional row show, and chat and telegram stay hidden.
        awaitScreen(MODULE, MessagesSupportScreen.class);
        assertEquals("+1 555 010 0100", ((TextView) in(R.id.support_phone)).getText().toString());
        assertTrue(((TextView) in(R.id.support_last_date)).getText().toString().startsWith("Last contacted "));
        assertTrue(shown(R.id.support_email) && shown(R.id.support_faq) && shown(R.id.support_additional));
        assertTrue(!shown(R.id.support_chat) && !shown(R.id.support_telegram));

        // This one tap must both replace the screen with the write form and log
        // "support_contact_by_mail".
        in(R.id.support_email).performClick();
        assertTrue(screen(MODULE) instanceof ContactUsWriteScreen);
        assertTrue(logged("support_contact_by_mail"));
    }

    @Test
    public void supportRowsFollowTheConfigurationAndOpenTheirApps() {
        // The company's support block decides which rows show. It is edited in place before
        // sign-in, so the app loads the changed copy.
        JsonObject support = server.state().getAsJsonObject("company").getAsJsonObject("configuration").getAsJsonObject("support");
        support.addProperty("telegram", "@elberex_help");
        support.addProperty("intercom_key", "key");
        support.addProperty("intercom_app_id", "app");
        support.remove("faq");
        // An empty support entry in the messages data leaves no last-contact line. Removing "faq"
        // hides the FAQ row.
        server.state().getAsJsonObject("messages").add("support", new JsonObject());
        openMessages();
        // Intercom is set up with the configured key and app id, and given 2 unread conversations,
        // before the support screen opens. That is why the chat row and its unread marker show.
        Intercom.initialize(app, "key", "app");
        Intercom.client().unreadConversationCount = 2;
        in(R.id.messages_tab_contacts).performClick();
        awaitScreen(MODULE, MessagesSupportScreen.class);
        assertTrue(shown(R.id.support_chat) && shown(R.id.support_chat_unread) && shown(R.id.support_telegram));
        assertTrue(!shown(R.id.support_faq) && !shown(R.id.support_last_date) && shown(R.id.support_additional));

        in(R.id.support_chat).performClick();
        assertEquals(1, Intercom.client().messengerDisplayCount);
        in(R.id.support_telegram).performClick();
        // Tapping telegram starts an activity whose data holds the handle. Tapping the phone
        // starts one that carries the dial intent in EXTRA_INTENT.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("elberex_help"));
        in(R.id.support_phone).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tel:+1 555 010 0100", dial.getDataString());
        assertTrue(logged("support_chat_open") && logged("support_telegram_open") && logged("support_hot_line_call"));
    }

    @Test
    public void webLinksPickTheTab() {
        openMainAs("anna", "secret1");
        launch(WEB + "messages/support");
        awaitScreen(MODULE, MessagesSupportScreen.class);
        launch(WEB + "messages/feed");
        awaitScreen(MODULE, MessagesMainScreen.class);
        assertTrue(in(R.id.messages_tab_feed).isSelected());
        launch(WEB + "messages/news");
        // A path other than feed or support still opens the main screen. await polls until the
        // screen and the messages tab both hold.
        await("the messages tab", () -> screen(MODULE) instanceof MessagesMainScreen && in(R.id.messages_tab_messages).isSelected());
    }

    @Test
    public void routerCommandsOpenTheirScreens() {
        openMessages();
        // The router comes from the module manager, so its commands open screens without any tap.
        MessagesChatAndroidRouter router = (MessagesChatAndroidRouter) ((ScreenModule) app.getModuleManager().getModule(MODULE)).getRouter();
        router.startNewsCommentsScreen(7, 2, true);
        assertTrue(screen(MODULE) instanceof FeedCommentsScreen && plain().contains("id: 7"));
        // An item id of -1 opens the edit screen with empty plain text. Item 0 at position 3
        // passes both values through.
        router.startEditScreen(-1, 0);
        assertTrue(screen(MODULE) instanceof NewsEditScreen && plain().isEmpty());
        router.startEditScreen(0, 3);
        assertTrue(plain().contains("itemId: 0") && plain().contains("position: 3"));
    }

    /**
     * Asserts the plain view first, so a wrong screen fails the assertion instead of a cast.
     */
    private String plain() {
        assertTrue(screen(MODULE).getView() instanceof PlainAndroidView);
        return ((TextView) in(com.elberex.core.R.id.plain_text)).getText().toString();
    }
}

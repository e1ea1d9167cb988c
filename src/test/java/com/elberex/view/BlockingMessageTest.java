package com.elberex.view;

import android.app.Instrumentation;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.screens.blocking_message.BlockingMessageDataStorage;
import com.elberex.core.screens.blocking_message.BlockingMessageScreen;
import com.elberex.core.screens.plain.PlainScreen;
import com.elberex.core.screens.screen_interfaces.ContentScreen;
import com.elberex.profile.screens.profile.ProfileMainScreen;
import com.elberex.screens.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BlockingMessageTest extends MainTest {

    @Test
    public void aBlockingMessageCoversTheScreenAndALinkDismissesIt() {
        server.user("anna").addProperty("blocking_message", "Finish the safety course first");
        openMainAs("anna", "secret1");

        Screen blocking = currentScreen();
        assertTrue(blocking instanceof BlockingMessageScreen);
        assertEquals(1, currentModule().getId());
        assertEquals("Blocking message", toolbarTitle());
        assertEquals("Finish the safety course first", message());
        pressBack();
        assertSame(blocking, currentScreen());

        // A link opened meanwhile closes it and opens; the message, still in force, covers that too.
        launch(TASKS_LINK);
        assertNotSame(blocking, screen(1));
        assertEquals(6, currentModule().getId());
        assertTrue(currentScreen() instanceof BlockingMessageScreen);
    }

    private String message() {
        return ((TextView) currentScreen().getView().getRoot().findViewById(R.id.plain_text)).getText().toString();
    }

    @Test
    public void aMessageWaitsForTheContentScreenToBeLeftAndALiftedOneLetsGo() {
        openMainAs("anna", "secret1");
        // The profile is opened a second time, so that its screens' router serves a second time.
        tapHome();
        choose("Tasks");
        tapHome();
        choose("Petrova Anna");
        currentModule().getRouter().forward(MaterialScreen.class);
        assertTrue(currentScreen() instanceof MaterialScreen);

        // The message comes with the next answer of the server (the user comes back to the app).
        settle();
        server.user("anna").addProperty("blocking_message", "Finish the safety course first");
        comeBack();
        await("the message kept", () -> app.getAssembly().getInstance(BlockingMessageDataStorage.class).hasBlockingMessage());
        ShadowLooper.idleMainLooper();
        assertTrue(currentScreen() instanceof MaterialScreen);

        pressBack();
        await("the blocking message", () -> currentScreen() instanceof BlockingMessageScreen);
        assertEquals(2, currentModule().getRouter().getLength());
        assertEquals("Blocking message", toolbarTitle());

        // A different message replaces it.
        settle();
        server.user("anna").addProperty("blocking_message", "The course has changed");
        comeBack();
        await("the new message", () -> "The course has changed".equals(message()));

        settle();
        server.user("anna").add("blocking_message", null);
        comeBack();
        await("the message lifted", () -> {
            pressBack();
            return currentScreen() instanceof ProfileMainScreen;
        });
        assertEquals(1, currentModule().getRouter().getLength());
    }

    /** The user leaves the app and comes back to it: the main screen stops and starts again. */
    private void comeBack() {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        follow();
    }

    /** A material the user works through. */
    public static class MaterialScreen extends PlainScreen implements ContentScreen {
    }
}

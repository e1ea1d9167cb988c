/*
 * Walks the access code step that follows signing in as the second fixture user. The right code
 * leads to the main activity, and the server marks the session as passed. Three wrong codes
 * replace the input with a block whose countdown keeps running and shows again after a restart.
 * Each wrong entry is followed by a wait on the attempts label before the next one, so the counts
 * are read in order.
 */
package com.elberex.authorization;

import android.view.View;

import com.elberex.core.module.accesscode.modules.screens.AccessCodeScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The access code the server asks boris for after he signs in.
 */
public class AccessCodeTest extends AuthAppTest {

    @Test
    public void borisEntersTheAccessCodeAfterSigningInAndGoesOnToTheMainModule() {
        logIn("boris", "secret2");
        awaitScreen(AUTH, AccessCodeScreen.class);
        assertEquals("Attempts left: 3", text(R.id.access_code_attempts));

        type(R.id.access_code_input, "1234");
        click(R.id.access_code_button);
        awaitMainActivity();
        // Reads the first session in the server state, which is the one this sign-in opened.
        assertTrue(server.state().getAsJsonArray("sessions").get(0).getAsJsonObject().get("access_code_passed").getAsBoolean());
    }

    @Test
    public void wrongCodesCountDownToABlockWhoseTimerRunsAndAlsoShowsAfterARestart() {
        logIn("boris", "secret2");
        awaitScreen(AUTH, AccessCodeScreen.class);

        enter("0000");
        await("2 attempts left", () -> text(R.id.access_code_attempts).equals("Attempts left: 2"));
        assertEquals("Wrong code. Attempts left: 2", ShadowToast.getTextOfLatestToast());
        enter("1111");
        await("1 attempt left", () -> text(R.id.access_code_attempts).equals("Attempts left: 1"));

        enter("2222");
        // The third wrong code gives no "Attempts left: 0" label: the block view appears and the
        // input is hidden.
        await("the block", () -> view(R.id.access_code_blocked).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.access_code_input).getVisibility());
        String timer = text(R.id.access_code_timer);
        // The regex accepts minute 04 or 05, so the check holds whether or not a second has passed
        // since the block began.
        assertTrue(timer, timer.matches("Try again in 0[45]:\\d\\d"));
        // Advancing the main looper by three simulated seconds must change the text, showing that
        // the timer ticks.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(timer, text(R.id.access_code_timer));

        // restart hands back the old screen, so the wait ends only on a different AccessCodeScreen
        // instance.
        awaitNewScreen(AccessCodeScreen.class, restart());
        assertEquals(View.VISIBLE, view(R.id.access_code_blocked).getVisibility());
        assertTrue(text(R.id.access_code_timer).matches("Try again in 0[45]:\\d\\d"));
    }

    /**
     * Types a code and submits it, without waiting for the answer.
     */
    private void enter(String code) {
        type(R.id.access_code_input, code);
        click(R.id.access_code_button);
    }
}

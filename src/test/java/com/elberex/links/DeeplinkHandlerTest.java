/*
 * Passes HTML with two links to DeepLinkHandler and checks how it rewrites the TextView: URLSpans
 * become ClickableSpans, and the view gets a LinkMovementMethod. Tapping the site's link starts
 * LauncherActivity with the link as data and sets the deep-link processing flag, after which the
 * app shows the tasks module, id 6. Tapping the other site's link starts a plain ACTION_VIEW
 * intent with no component. Each tap also runs the callback passed to handle.
 */
package com.elberex.links;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.DeeplinkProcessing;
import com.elberex.screens.android.app.activity.LauncherActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links in the HTML texts of materials: links of the company's site open in the app (through its
 * launcher), others in the browser.
 */
public class DeeplinkHandlerTest extends LinksAppTest {

    @Test
    public void linksInTextOpenTheAppOrTheBrowser() {
        logIn();
        TextView text = new TextView(activity);
        // Counts the callback's runs; the callback returns Unit.INSTANCE because handle takes a
        // Kotlin function.
        AtomicInteger taps = new AtomicInteger();
        // WEB plus "tasks/5" is the company site's link; the example.com link stands for any other
        // site.
        Spanned html = Html.fromHtml("See <a href=\"" + WEB + "tasks/5\">the task</a> and <a href=\"https://example.com/rules\">the rules</a>.");
        app.getAssembly().getInstance(DeepLinkHandler.class).handle(text, html, () -> {
            taps.incrementAndGet();
            return Unit.INSTANCE;
        });

        Spanned shown = (Spanned) text.getText();
        assertEquals("See the task and the rules.", shown.toString());
        // No URLSpan is left, so taps reach the handler's ClickableSpans instead of the default
        // URL handling.
        assertEquals(0, shown.getSpans(0, shown.length(), URLSpan.class).length);
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        // The test treats links[0] as the site's link and links[1] as the other one, following
        // their order in the text.
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // The site's link goes through the launcher, which opens it in the app.
        links[0].onClick(text);
        // peek reads the intent without removing it from the queue of started activities.
        Intent launcher = shadowOf(app).peekNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(WEB + "tasks/5", launcher.getDataString());
        // The flag is already set by the tap, before the launcher itself has run.
        assertTrue(app.getAssembly().getInstance(DeeplinkProcessing.class).isDeeplinkProcessing());
        follow();
        await("tasks", () -> currentModule().getId() == 6);
        assertEquals("tasks/5", currentLinkRest());

        // Another site's link is viewed outside the app.
        links[1].onClick(text);
        // getNextStartedActivity removes the intent it returns; this is the one the second tap
        // started.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/rules", view.getDataString());
        // With no component the intent is implicit, leaving the choice of viewer to the system.
        assertEquals(null, view.getComponent());
        // Two taps, one callback run each.
        assertEquals(2, taps.get());
    }
}

/*
 * Opens an event's document screen and exercises its toolbar menu: saving to Downloads, sharing
 * through a chooser, and the cleanup of the cached copy. openDocument signs in, opens the list,
 * taps a card and waits until the document view shows the file's name and page count. The first
 * test counts the cached files under the cache's materials folder and expects them gone after
 * back. The failure test deletes that copy and empties the server's file list, so the save cannot
 * succeed.
 */
package com.elberex.events;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.elberex.events.screens.pdf.PdfScreen;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: an event's document is downloaded and shown, saved to Downloads, shared, and deleted on back. */
public class PdfTest extends EventsTest {

    private android.view.Menu menu() {
        // Runs pending main-looper tasks first, so the menu reflects any update the screen has
        // posted.
        ShadowLooper.idleMainLooper();
        return ((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private File saved() {
        // The saved copy is expected in the app's own external Downloads folder, under the
        // document's file name.
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "safety-guide.pdf");
    }

    private void openDocument() {
        logIn();
        open(LINK, 3);
        card("Store safety training").performClick();
        follow();
        awaitScreen(MODULE, PdfScreen.class);
        // The document view's text gives both the file name and the page count once loading ends.
        await("the document", () -> "safety-guide.pdf (1 page)".equals(text(R.id.pdf_view)));
    }

    @Test
    public void documentIsShownSavedAndDeletedOnBack() {
        openDocument();
        assertEquals("Safety guide", screen(MODULE).getView().getTitle());
        assertFalse(menu().findItem(R.id.action_share).isVisible());

        assertTrue(menu().performIdentifierAction(R.id.action_download, 0));
        await("the saved message", () -> "The document was saved to Downloads".equals(toast()));
        // 40960 bytes is 40 × 1024, the length expected of the saved copy.
        assertEquals(40960, saved().length());
        assertEquals(View.GONE, view(R.id.pdf_progress).getVisibility());

        File local = new File(app.getCacheDir(), "materials");
        // One file is counted, searching recursively, under the cache's materials folder.
        assertEquals(1, count(local));
        activity.onBackPressed();
        // Going back deletes the cached copy.
        assertEquals(0, count(local));
    }

    private static int count(File folder) {
        int files = 0;
        // listFiles returns null for a missing folder or a plain file, and the loop then runs over
        // an empty array, so the count is 0.
        for (File file : folder.listFiles() == null ? new File[0] : folder.listFiles()) {
            // Folders add their own count rather than 1. For example, a folder holding one
            // subfolder with one file counts 1.
            files += file.isDirectory() ? count(file) : 1;
        }
        return files;
    }

    @Test
    public void companySettingAllowsSharing() {
        // The setting is set to the string "true" before the document opens, so the screen reads
        // it when it opens.
        server.state().getAsJsonObject("company").getAsJsonObject("configuration").getAsJsonObject("settings").addProperty("allow_pdf_share", "true");
        openDocument();
        assertTrue(menu().findItem(R.id.action_share).isVisible());
        assertTrue(menu().performIdentifierAction(R.id.action_share, 0));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started activity is a chooser whose EXTRA_INTENT carries the send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the file's address on the server, not the local copy.
        assertEquals(server.url() + "files/safety-guide.pdf", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void failedSaveHidesTheProgress() {
        openDocument();
        // The download is gone from the device and the server no longer has the file.
        for (File file : new File(app.getCacheDir(), "materials").listFiles()) {
            for (File inner : file.listFiles()) {
                assertTrue(inner.delete());
            }
        }
        // Adding "files" again replaces the server's list with an empty one, since a Gson
        // JsonObject keeps one value per name.
        server.state().add("files", new JsonArray());
        assertTrue(menu().performIdentifierAction(R.id.action_download, 0));
        // Once the progress hides, no file must exist and the success toast must not have
        // appeared.
        await("the progress to go", () -> view(R.id.pdf_progress).getVisibility() == View.GONE);
        assertFalse(saved().exists());
        assertNotEquals("The document was saved to Downloads", toast());
    }
}

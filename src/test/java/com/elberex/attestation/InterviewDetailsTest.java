/*
 * Opens interviews by web link and checks their details screen against the synced fixture.
 * Interview 1 is new, has a description and has two images to download. Interview 2 is completed
 * and has neither. Opening a screen should clear its new mark on the device and on the server.
 * Content is read through the interactor of the screen that was opened.
 */
package com.elberex.attestation;

import android.view.View;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.screens.interviews.details.InterviewDetailsInteractor;
import com.elberex.attestation.screens.interviews.details.InterviewDetailsScreen;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.downloadable.DownloadStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: an interview's details, its "new" mark, favourite and images to download. */
public class InterviewDetailsTest extends AttestationTest {

    @Test
    public void aNewInterviewShowsItsDetailsAndIsMarkedSeenFavouredAndDownloaded() {
        openSynced();
        // Keeps the screen so the download can later be checked through its own interactor.
        InterviewDetailsScreen screen = (InterviewDetailsScreen) tap("evaluation/interviews/1", InterviewDetailsScreen.class);
        assertEquals("Onboarding survey", text(R.id.title));
        assertEquals("Everyone", text(R.id.level_name));
        assertEquals("2 questions", text(R.id.question_count));
        assertTrue(text(R.id.description_test).startsWith("Tell us how your first weeks went."));
        assertEquals(View.VISIBLE, view(R.id.button_start).getVisibility());
        assertEquals(View.GONE, view(R.id.completed).getVisibility());

        // Opened: no longer new, on the device and on the server.
        await("the seen mark sent", () -> serverHas("is_new_cleared", "interviews", 1));
        // The device side is settled when the new-mark provider is empty and the interview is no
        // longer flagged new.
        await("the marks sent", () -> get(AttestationIsNewProvider.class).isEmpty() && !get(InterviewProvider.class).getObject(1).isNew());

        shadowOf(activity).clickMenuItem(R.id.favorite);
        await("the favourite sent", () -> serverHas("favorites", "interview", 1));

        // The question image and the image answer download together.
        click(R.id.download_content);
        TestDownloadable content = screen.getInteractor().getContentDownloadable(1);
        assertEquals(2, content.getItems().size());
        // The downloadable bundles both items, and its size is the sum of their two sizes.
        assertEquals(2048 + 512, content.getSize());
        // Any status other than NOT_DOWNLOADED passes, since the download may still be running.
        assertTrue(get(DownloadServiceBinder.class).getStatus(content) != DownloadStatus.NOT_DOWNLOADED);
        assertEquals(View.GONE, view(R.id.download_content).getVisibility());
    }

    @Test
    public void aCompletedInterviewWithoutImagesOrDescription() {
        openSynced();
        InterviewDetailsScreen screen = (InterviewDetailsScreen) tap("evaluation/interviews/2", InterviewDetailsScreen.class);
        InterviewDetailsInteractor interactor = screen.getInteractor();
        assertEquals(View.VISIBLE, view(R.id.completed).getVisibility());
        assertEquals(View.GONE, view(R.id.button_start).getVisibility());
        // INVISIBLE rather than GONE: the empty description keeps its place in the layout.
        assertEquals(View.INVISIBLE, view(R.id.description_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.download_content).getVisibility());
        assertFalse(interactor.hasTestContent(2));
        // With no content, the interactor gives no downloadable at all, not an empty one.
        assertNull(interactor.getContentDownloadable(2));
        // An interview never synced has no questions either.
        assertFalse(interactor.hasTestContent(99));
    }
}

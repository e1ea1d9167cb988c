/*
 * Checks how task fields react to the server's verdicts and to a missing camera permission. Tasks
 * are opened by link, and values are typed with fill, which presses Done to send the value for
 * checking. Each verdict is awaited through the field's error or the latest toast, because the
 * check runs in the background.
 */
package com.elberex.tasks;

import com.elberex.R;
import com.elberex.core.screens.barcode.BarcodeCamera;
import com.elberex.tasks.screens.task_details.TasksDetailsScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J16 rules: the server's field check (19001, 19002, 19009, other errors) and the camera permission. */
public class FieldRulesTest extends TasksTest {

    @Test
    public void theServersVerdictOnAFieldIsShown() {
        openTask(3, "Window display");
        fill(1, "Blue");
        await("the field unavailable", () -> field(1).getError() != null);
        assertEquals("This field can no longer be filled in", ShadowToast.getTextOfLatestToast());

        // The toast count is saved here to show that a refused value only marks the field and adds
        // no toast.
        int toasts = ShadowToast.shownToastCount();
        openTask(1, "Price check");
        fill(0, "123");
        await("the value refused", () -> field(0).getError() != null);
        assertEquals(toasts, ShadowToast.shownToastCount());
        fill(0, "4609876543210");
        await("the value accepted", () -> field(0).getError() == null);

        openTask(2, "Customer greeting");
        // The send button is disabled before any value has been typed.
        assertFalse(in(screen(MODULE), R.id.task_send).isEnabled());
        fill(0, "Hello");
        await("the limit message", () -> "You have reached the limit of answers to this task".equals(ShadowToast.getTextOfLatestToast()));

        openTask(4, "Winter stock count");
        fill(0, "12");
        await("the task unavailable", () -> "This task is no longer available".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal at task level also leaves the field marked with an error.
        assertTrue(field(0).getError() != null);
    }

    @Test
    public void withoutTheCameraPermissionTheScannerDoesNotOpen() {
        openTask(1, "Price check");
        // The fake camera is primed with a code, but no permission is granted, so the scan click
        // must open nothing.
        BarcodeCamera.show("4601234567890");
        ((android.view.ViewGroup) in(screen(MODULE), R.id.task_fields)).getChildAt(0).findViewById(R.id.field_scan).performClick();
        assertTrue(screen(MODULE) instanceof TasksDetailsScreen);
        assertEquals("", field(0).getText().toString());
        // BarcodeCamera.scan still returns the primed code, which the field never received.
        assertEquals("4601234567890", BarcodeCamera.scan());
    }
}

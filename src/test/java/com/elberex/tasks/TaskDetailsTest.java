/*
 * Walks one task from its list row to a sent answer. Opening the task clears its new mark both on
 * the server and in TasksNewMarks. The favourite button changes its label and is reported to the
 * server. With the camera permission granted, a scan fills the first field, and typing a second
 * value enables sending. After sending, the fake server's state must hold a sixth answer with both
 * values in order.
 */
package com.elberex.tasks;

import android.Manifest;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.screens.barcode.BarcodeCamera;
import com.elberex.tasks.data.TasksNewMarks;
import com.elberex.tasks.screens.main.TaskCompleteScreen;
import com.elberex.tasks.screens.task_details.TasksDetailsScreen;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: a new task is seen, a barcode is scanned into a field, the task is favourited and answered. */
public class TaskDetailsTest extends TasksTest {

    @Test
    public void aScannedAndTypedAnswerIsSent() {
        openTasks();
        // Before the task is opened, task 1 is among the new marks.
        assertTrue(TasksNewMarks.INSTANCE.ids().contains(1));
        row(list(R.id.tasks_list), R.id.task_name, "Price check").performClick();
        awaitScreen(MODULE, TasksDetailsScreen.class);
        await("the task seen", () -> userList("is_new_cleared", "tasks").contains(new JsonPrimitive(1)) && !TasksNewMarks.INSTANCE.ids().contains(1));
        // The limit text shows no answers yet out of three allowed per day.
        assertEquals("Answers today: 0 of 3", ((TextView) in(screen(MODULE), R.id.task_limit)).getText().toString());

        in(screen(MODULE), R.id.task_favorite).performClick();
        assertEquals("In favourites", ((TextView) in(screen(MODULE), R.id.task_favorite)).getText().toString());
        await("the favourite sent", () -> userList("favorites", "task").contains(new JsonPrimitive(1)));

        // The permission is granted this time, so the scan click opens the scanner and the primed
        // code comes back into the first field.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BarcodeCamera.show("4601234567890");
        ((android.view.ViewGroup) in(screen(MODULE), R.id.task_fields)).getChildAt(0).findViewById(R.id.field_scan).performClick();
        await("the scanned barcode", () -> screen(MODULE) instanceof TasksDetailsScreen && "4601234567890".equals(field(0).getText().toString()));
        // One filled field is not enough to send.
        assertFalse(in(screen(MODULE), R.id.task_send).isEnabled());

        fill(1, "12.49");
        await("both values accepted", () -> in(screen(MODULE), R.id.task_send).isEnabled());
        in(screen(MODULE), R.id.task_send).performClick();
        awaitScreen(MODULE, TaskCompleteScreen.class);
        assertEquals("Thank you! Your answer has been sent for review.",
                ((TextView) in(screen(MODULE), com.elberex.core.R.id.plain_title)).getText().toString());
        // Answers are stored under key 101 in the server state. Five were already there, so the
        // new one sits at index 5.
        JsonArray answers = server.state().getAsJsonObject("tasks").getAsJsonObject("answers").getAsJsonArray("101");
        assertEquals(6, answers.size());
        assertEquals("[\"4601234567890\",\"12.49\"]", values(answers.get(5).getAsJsonObject().getAsJsonArray("items")));
    }

    /**
     * Collects each item's value into a JSON array and turns it into text, so that the field
     * values are compared in order as a single string.
     */
    private static String values(JsonArray items) {
        JsonArray values = new JsonArray();
        items.forEach(item -> values.add(item.getAsJsonObject().get("value")));
        return values.toString();
    }
}

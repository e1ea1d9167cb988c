/*
 * Drives the tasks module through an answer's detail screen. One test goes from the history tab
 * into an answer, checks a field value and that the server records the answer as seen, then runs
 * the task again and comes back to find the row's new mark gone. The other test opens an answer by
 * its link and clicks its three items in turn. Steps that wait on the server or on background work
 * use await, while clicks that change screens at once are asserted straight away.
 */
package com.elberex.tasks;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.screens.FullImageScreen;
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationScreen;
import com.elberex.tasks.screens.task_details.TasksDetailsScreen;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: an answer shows its fields, is no longer new once seen, runs its task again, opens its image and file. */
public class AnswerDetailsTest extends TasksTest {

    @Test
    public void aNewAnswerIsSeenAndItsTaskRunsAgain() {
        openTasks();
        in(main(), R.id.tasks_tab_history).performClick();
        await("the history", () -> list(R.id.list).getChildCount() == 5);
        row(list(R.id.list), R.id.answer_task, "Price check").performClick();
        awaitScreen(MODULE, AnswersDetalizationScreen.class);
        // The presenter is kept as a coroutine scope so that the test can check, after leaving the
        // screen, that its work was cancelled.
        CoroutineScope answer = (CoroutineScope) screen(MODULE).getPresenter();
        await("the answer's fields", () -> items().getChildCount() == 2);
        assertEquals("4601234567890", ((TextView) items().getChildAt(0).findViewById(R.id.answer_item_value)).getText().toString());
        // Opening the answer adds id 12 to the user's cleared-new list for answers, which the fake
        // server keeps per user.
        await("the answer seen", () -> userList("is_new_cleared", "task_answers").contains(new JsonPrimitive(12)));

        in(screen(MODULE), R.id.answer_again).performClick();
        awaitScreen(MODULE, TasksDetailsScreen.class);
        await("the task", () -> "Price check".contentEquals(((TextView) in(screen(MODULE), R.id.task_name)).getText()));

        // The first back leaves the task details and the second leaves the answer, which returns
        // to the history tab.
        router().back();
        router().back();
        // Leaving the answer ends its work under way.
        assertFalse(CoroutineScopeKt.isActive(answer));
        // The history loads its five rows again, and the answered row's new mark is now gone.
        await("the history again", () -> list(R.id.list).getChildCount() == 5
                && row(list(R.id.list), R.id.answer_task, "Price check").findViewById(R.id.answer_new).getVisibility() == View.GONE);
    }

    @Test
    public void anImageOpensFullScreenAndAFileInTheBrowser() {
        openLink("/history/13");
        awaitScreen(MODULE, AnswersDetalizationScreen.class);
        await("the answer's fields", () -> items().getChildCount() == 3);
        // Clicking the first item opens nothing, so the answer screen stays on top.
        items().getChildAt(0).performClick();
        assertTrue(screen(MODULE) instanceof AnswersDetalizationScreen);

        items().getChildAt(1).performClick();
        assertTrue(screen(MODULE) instanceof FullImageScreen);
        router().back();

        // The third item starts a view intent for its address instead of pushing a screen.
        items().getChildAt(2).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elberex.app/files/display-report.pdf", browser.getDataString());
    }

    private ViewGroup items() {
        return (ViewGroup) in(screen(MODULE), R.id.answer_items);
    }
}

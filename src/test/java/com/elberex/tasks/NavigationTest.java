/*
 * Checks where the tasks module places its screens. On the default phone layout, a task or answer
 * opened by link is pushed onto the router, giving it two entries. With the sw600dp qualifier, a
 * tapped row fills the main screen's pane and the router stays at one entry. A router screen with
 * no view of its own is shown as a plain view holding its text, and back from it returns to the
 * task.
 */
package com.elberex.tasks;

import com.elberex.R;
import com.elberex.core.screens.plain.PlainAndroidView;
import com.elberex.tasks.screens.answers_detalization.AnswersDetalizationScreen;
import com.elberex.tasks.screens.stub.TasksWrapperScreen;
import com.elberex.tasks.screens.task_details.TasksDetailsScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J12: on a phone the module's screens are pushed over its tabs; on a tablet they fill the pane beside. */
public class NavigationTest extends TasksTest {

    @Test
    public void onAPhoneLinksPushTheTaskOrTheAnswerOverTheTabs() {
        openTask(1, "Price check");
        assertEquals(2, router().getLength());
        router().back();
        // Back pops to the wrapper screen, and the tasks tab stays selected.
        assertTrue(screen(MODULE) instanceof TasksWrapperScreen);
        assertTrue(in(main(), R.id.tasks_tab_tasks).isSelected());

        openLink("/history/11");
        awaitScreen(MODULE, AnswersDetalizationScreen.class);
        assertEquals(2, router().getLength());
        router().back();
        // Going back from an answer selects the history tab instead.
        assertTrue(in(main(), R.id.tasks_tab_history).isSelected());
        await("the history", () -> list(R.id.list).getChildCount() == 5);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTasksAndAnswersOpenInThePane() {
        openTasks();
        row(list(R.id.tasks_list), R.id.task_name, "Customer greeting").performClick();
        // A router length of 1 shows that nothing was pushed, because the task is shown in the
        // pane.
        assertEquals(1, router().getLength());
        assertTrue(main().getPresenter().getPane() instanceof TasksDetailsScreen);
        await("the task in the pane", () -> "Customer greeting".contentEquals(((android.widget.TextView) in(main().getPresenter().getPane(), R.id.task_name)).getText()));

        in(main(), R.id.tasks_tab_history).performClick();
        await("the history", () -> list(R.id.list).getChildCount() == 5);
        list(R.id.list).getChildAt(0).performClick();
        assertTrue(main().getPresenter().getPane() instanceof AnswersDetalizationScreen);
        // The tapped history row stays selected while its answer fills the pane.
        assertTrue(list(R.id.list).getChildAt(0).isSelected());

        await("the answer", () -> ((android.view.ViewGroup) in(main().getPresenter().getPane(), R.id.answer_items)).getChildCount() == 1);
        // Running the task again from the pane switches the tabs to tasks and swaps the pane to
        // the task, still without a push.
        in(main().getPresenter().getPane(), R.id.answer_again).performClick();
        assertTrue(in(main(), R.id.tasks_tab_tasks).isSelected());
        assertFalse(in(main(), R.id.tasks_tab_history).isSelected());
        assertTrue(main().getPresenter().getPane() instanceof TasksDetailsScreen);
        assertEquals(1, router().getLength());
    }

    @Test
    public void screensWithoutTheirOwnViewShowThePlainScreen() {
        openTask(2, "Customer greeting");
        ((com.elberex.tasks.TasksRouter) router()).startTaskDetailsInfoScreen(null, "Greet every customer");
        // The call passes null first and the text second, and that text must appear in the plain
        // view.
        assertTrue(screen(MODULE).getView() instanceof PlainAndroidView);
        assertTrue(((android.widget.TextView) in(screen(MODULE), com.elberex.core.R.id.plain_text)).getText().toString().contains("Greet every customer"));
        router().back();
        assertTrue(screen(MODULE) instanceof TasksDetailsScreen);
    }
}

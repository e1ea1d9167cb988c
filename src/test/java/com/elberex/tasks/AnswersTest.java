/*
 * Opens the history tab and waits until all five rows have loaded. Each row is then flattened into
 * its task, its status and an optional new mark, and the whole list is compared in order.
 */
package com.elberex.tasks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** J14: the history tab lists the user's answers from the server, newest first, page by page. */
public class AnswersTest extends TasksTest {

    @Test
    public void theHistoryListsAllPagesOfAnswersWithStatusAndNewMarks() {
        openTasks();
        in(main(), R.id.tasks_tab_history).performClick();
        await("all pages", () -> list(R.id.list).getChildCount() == 5);

        List<String> rows = new ArrayList<>();
        ViewGroup list = list(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only a row whose new mark is VISIBLE gains " / new", so the order, the statuses and
            // the marks are all checked in one comparison.
            rows.add(((TextView) row.findViewById(R.id.answer_task)).getText() + " / " + ((TextView) row.findViewById(R.id.answer_status)).getText()
                    + (row.findViewById(R.id.answer_new).getVisibility() == View.VISIBLE ? " / new" : ""));
        }
        // The same task can appear more than once, with different statuses and marks, because each
        // row is one answer.
        assertEquals(List.of("Customer greeting / Accepted / new", "Window display / Being checked", "Price check / Rejected / new",
                "Customer greeting / Accepted", "Window display / Accepted"), rows);
    }
}

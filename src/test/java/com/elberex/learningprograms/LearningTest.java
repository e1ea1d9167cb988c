/*
 * Shared steps for the learning-program tests: signing in and following a module link, reading and
 * tapping list rows, firing toolbar menu items, and reading anna's results from the fake server's
 * state. rows and tapRow search inside the root view of screen(MODULE), so they only see the
 * learning module's current screen. tapRow calls follow after its click, as open does after
 * forwarding a link.
 */
package com.elberex.learningprograms;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import com.elberex.AppTest;
import com.elberex.R;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Base of the learning programs' tests: anna signs in and opens a link of the module (id 3). */
public abstract class LearningTest extends AppTest {

    /**
     * The module id, which is also the last segment of LINK.
     */
    protected static final int MODULE = 3;
    protected static final String LINK = "https://elberex.app/app/learning_programs/3";

    /**
     * The sign-in comes first, so the forwarded link opens inside a session; follow then carries
     * the resulting navigation through.
     */
    protected void open(String link) {
        logIn();
        app.getModuleManager().forward(link);
        follow();
    }


    /** The rows of the list on screen: "title" or "title | line under it". */
    protected List<String> rows(int listId) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = screen(MODULE).getView().getRoot().findViewById(listId);
        // Counting starts at the first child, so every child of the list must carry both
        // lp_row_title and lp_row_text.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.lp_row_text);
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.lp_row_title)).getText().toString();
            // Example: the title "2.2. Safety quiz" with the visible text "Failed · 50%" gives
            // "2.2. Safety quiz | Failed · 50%", while a header whose text is hidden gives just
            // "Practice".
            rows.add(text.getVisibility() == View.VISIBLE ? title + " | " + text.getText() : title);
        }
        return rows;
    }

    protected void tapRow(int listId, String title) {
        ViewGroup list = screen(MODULE).getView().getRoot().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles must match exactly; the first match is tapped and the method returns.
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.lp_row_title)).getText())) {
                list.getChildAt(i).performClick();
                follow();
                return;
            }
        }
        // Reached only when no row's title equals the one asked for.
        fail("no row " + title);
    }

    protected void menu(int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The main looper is idled before the action so pending main-thread work runs first, and
        // idled again after so the action's effects are in place before the test reads the screen.
        ShadowLooper.idleMainLooper();
        // performIdentifierAction returns false when no item handles the id, which fails the test.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        ShadowLooper.idleMainLooper();
    }

    /** anna's results on the server, by material id. */
    protected JsonObject results() {
        // 101 is anna's id in the server's state; keys below it are material ids as strings, such
        // as "12".
        return server.state().getAsJsonObject("learning_programs").getAsJsonObject("users").getAsJsonObject("101").getAsJsonObject("statistics");
    }
}

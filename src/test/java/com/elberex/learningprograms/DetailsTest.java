/*
 * Follows program 1 from its displayed header and sections to a material tap, then traces the
 * recorded view out to the server's state. The completed count rising from 1 to 2 of 5 is checked
 * on screen first. Then come the server's statistics for material 12, and finally the program's
 * seen mark together with its emptied checked list.
 */
package com.elberex.learningprograms;

import com.elberex.R;
import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider;
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen;
import com.elberex.learningprograms.screens.details.LearningProgramMaterialScreen;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: a program's details; opening a material records the view, which reaches the server. */
public class DetailsTest extends LearningTest {

    @Test
    public void theProgramShowsAndAnOpenedMaterialCountsAsCompleted() {
        open(LINK + "/programs/1");
        awaitScreen(MODULE, LearningProgramDetailsScreen.class);
        // Seven rows are the two section headers plus the five materials counted in the progress
        // line.
        await("the program", () -> rows(R.id.lp_details_sections).size() == 7);
        assertEquals("Store basics", text(R.id.lp_details_title));
        assertEquals("1 of 5 materials completed", text(R.id.lp_details_progress));
        assertEquals("15 of 40 points", text(R.id.lp_details_rating));
        assertEquals(List.of("Welcome", "1.1. Company website | Not started", "1.2. Store rules | Not started",
                "Practice", "2.1. Shelf course | Not started", "2.2. Safety quiz | Failed · 50%",
                "2.3. Service quiz | Completed · 100%"), rows(R.id.lp_details_sections));

        // The tap waits until program 1 is either still flagged new in the provider's changes or
        // already cleared on the server, so the seen mark is in one of those two states before the
        // material is opened.
        await("the server's copy seen", () -> app.getAssembly().getInstance(LearningProgramsCompoundProvider.class).getChanges().isNew().contains(1) || seenOnTheServer());
        tapRow(R.id.lp_details_sections, "1.2. Store rules");
        awaitScreen(MODULE, LearningProgramMaterialScreen.class);
        activity.onBackPressed();
        // The count is awaited, not asserted, because it changes only after returning from the
        // material; before the tap it read "1 of 5".
        await("the view counted", () -> "2 of 5 materials completed".equals(text(R.id.lp_details_progress)));
        // Statistics are keyed by material id as a string; "12" is the material just opened.
        await("the view sent", () -> results().has("12"));
        assertEquals("completed", results().getAsJsonObject("12").get("status").getAsString());
        assertTrue(rows(R.id.lp_details_sections).contains("1.2. Store rules | Completed · 100%"));
        // The program was seen, and its checked results too: both marks went with the view.
        await("the program seen", this::seenOnTheServer);
        // Asserted only after the seen mark has been awaited, so it does not race the upload that
        // empties the checked list.
        assertEquals(0, server.state().getAsJsonObject("learning_programs").getAsJsonObject("users").getAsJsonObject("101").getAsJsonArray("checked").size());
    }

    /**
     * Both conditions are needed: the has check keeps getAsJsonObject from yielding null before
     * anything has been cleared for anna.
     */
    private boolean seenOnTheServer() {
        return server.user("anna").has("is_new_cleared")
                && server.user("anna").getAsJsonObject("is_new_cleared").getAsJsonArray("learning_programs").contains(new JsonPrimitive(1));
    }
}

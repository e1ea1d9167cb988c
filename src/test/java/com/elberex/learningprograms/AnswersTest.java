/*
 * Opens program 1's details and, from its sections list, two quizzes that land on different answer
 * screens. The service quiz uses the plain answers screen, which lists only the user's answer. The
 * safety quiz uses the grid answers screen, which adds the correct answer to each row. Rows are
 * compared through LearningTest.rows, so each expected string carries both the row's title and its
 * visible subtitle, joined by " | ".
 */
package com.elberex.learningprograms;

import com.elberex.R;
import com.elberex.learningprograms.screens.details.LearningProgramDetailsScreen;
import com.elberex.learningprograms.screens.test.answers.LearningProgramsMaterialTestAnswersScreen;
import com.elberex.learningprograms.screens.test.grid_answers.LearningProgramsMaterialTestGridAnswersScreen;

import org.junit.Test;

import java.util.List;

/**
 * J24: a test's answers, by the test settings merged (the module's show the user's answers and
 * pass at 60%, over the evaluations' 70%; the safety quiz's own show the correct ones too).
 */
public class AnswersTest extends LearningTest {

    @Test
    public void theAnswersShowAsTheMergedSettingsSay() {
        open(LINK + "/programs/1");
        awaitScreen(MODULE, LearningProgramDetailsScreen.class);
        // Seven rows means the sections have loaded; tapping before that would find no matching
        // row and fail.
        await("the program", () -> rows(R.id.lp_details_sections).size() == 7);

        tapRow(R.id.lp_details_sections, "2.3. Service quiz");
        awaitScreen(MODULE, LearningProgramsMaterialTestAnswersScreen.class);
        await("the answers", () -> rows(R.id.list).equals(List.of("Passed · 100%",
                "How do you greet a customer? | Your answer: With a smile")));

        // Back returns to the details screen, so the second quiz is tapped from the same sections
        // list.
        activity.onBackPressed();
        tapRow(R.id.lp_details_sections, "2.2. Safety quiz");
        awaitScreen(MODULE, LearningProgramsMaterialTestGridAnswersScreen.class);
        await("the answers", () -> rows(R.id.list).equals(List.of("Not passed · 50%",
                "Which door is the fire exit? | Your answer: The office door · Correct: The green door",
                "Where is the first-aid kit? | Your answer: At the cash desk · Correct: At the cash desk")));
    }
}

/*
 * Opens category 1 and reads its two programs, then opens the tags screen from the toolbar and
 * picks "Service". The list then narrows to the one program carrying that tag, and the toolbar
 * title gains the tag's name.
 */
package com.elberex.learningprograms;

import com.elberex.R;
import com.elberex.learningprograms.screens.main.LearningProgramsScreen;
import com.elberex.learningprograms.screens.tags.TagsScreen;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** J23: the tags of a category's programs; the chosen one narrows the list. */
public class TagsTest extends LearningTest {

    @Test
    public void theChosenTagNarrowsTheCategorysPrograms() {
        open(LINK + "/categories/1");
        awaitScreen(MODULE, LearningProgramsScreen.class);
        // Both rows show the subtitle "Onboarding"; only their titles tell them apart.
        await("the category's programs", () -> rows(R.id.list).equals(List.of("Store basics | Onboarding", "Fire drill | Onboarding")));

        menu(R.id.lp_action_tags);
        awaitScreen(MODULE, TagsScreen.class);
        await("the tags", () -> rows(R.id.list).equals(List.of("Safety", "Service")));
        // tapRow follows the navigation, which returns to the programs screen with the tag
        // applied.
        tapRow(R.id.list, "Service");

        awaitScreen(MODULE, LearningProgramsScreen.class);
        await("the programs with the tag", () -> rows(R.id.list).equals(List.of("Store basics | Onboarding")));
        // The title is the module's title and the chosen tag, joined by a middle dot.
        assertEquals("Learning programs · Service", String.valueOf(((android.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));
    }
}

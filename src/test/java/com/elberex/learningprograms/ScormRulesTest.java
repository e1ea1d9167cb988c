/*
 * Saves a program with one SCORM material, id 13 and worth 10 points, straight through the
 * provider. It then feeds four SCORM result payloads to the details interactor, reading the stored
 * statistic after each. An incomplete attempt maps to in_progress with no points. A completed one
 * maps to completed with the material's full points. A later incomplete attempt with a lower score
 * leaves the completed one stored, and a passed attempt with a higher score replaces it.
 */
package com.elberex.learningprograms;

import com.elberex.learningprograms.data.db.providers.LearningProgramsCompoundProvider;
import com.elberex.learningprograms.data.db.tables.LearningProgram;
import com.elberex.learningprograms.data.db.tables.LearningProgramMaterialStatistic;
import com.elberex.learningprograms.screens.details.LearningProgramDetailsInteractor;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SCORM results: the best attempt is kept, a worse later one does not replace it; statuses map. */
public class ScormRulesTest extends LearningTest {

    @Test
    public void theBestAttemptIsKept() {
        // The app starts with no link; the test then works on the provider and interactor alone.
        launch(null);
        LearningProgramsCompoundProvider provider = app.getAssembly().getInstance(LearningProgramsCompoundProvider.class);
        provider.save(List.of(new Gson().fromJson("{\"id\":1,\"sections\":[{\"materials\":[{\"id\":13,\"type\":\"scorm\",\"points\":10}]}]}",
                LearningProgram.class)), true);
        LearningProgramDetailsInteractor interactor = app.getAssembly().getInstance(LearningProgramDetailsInteractor.class);

        interactor.addScormStatistic(13, "{\"data\":{\"lesson_status\":\"incomplete\",\"score\":30}}");
        assertEquals("in_progress", provider.getStatistic(13).getStatus());
        // The points stay 0 while the status is in_progress, even though the score is 30.
        assertEquals(0, provider.getStatistic(13).getPoints());

        interactor.addScormStatistic(13, "{\"data\":{\"lesson_status\":\"completed\",\"score\":80}}");
        assertEquals("completed", provider.getStatistic(13).getStatus());
        // 10 is the material's points value from the saved program, not the score of 80.
        assertEquals(10, provider.getStatistic(13).getPoints());

        interactor.addScormStatistic(13, "{\"data\":{\"lesson_status\":\"incomplete\",\"score\":40}}");
        LearningProgramMaterialStatistic kept = provider.getStatistic(13);
        assertEquals("completed", kept.getStatus());
        // The kept data still holds the completed attempt's score of 80; the assertion's message
        // prints that data if it fails.
        assertTrue(kept.getData(), kept.getData().contains("80"));

        interactor.addScormStatistic(13, "{\"data\":{\"lesson_status\":\"passed\",\"score\":95}}");
        // The score of 95 beats the kept 80, so this passed attempt replaces it.
        assertTrue(provider.getStatistic(13).getData().contains("95"));
    }
}

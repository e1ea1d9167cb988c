/*
 * Checks the competencies result against the synced fixture in two ways. The first test opens the
 * result screen by web link, reads its views and taps the favourite. The second feeds statistics
 * straight into the provider and reads the best and worst lists back from the interactor. That
 * second test relies on getCompetency reading whatever addObject stored last for the same id.
 */
package com.elberex.attestation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.attestation.data.db.competencies.CompetenciesStatisticItem;
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic;
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider;
import com.elberex.attestation.screens.common.competency.CompetencyResult;
import com.elberex.attestation.screens.common.competency.CompetencyResultItem;
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultInteractor;
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2: a competencies test's result: best and worst competencies, turns left, favourite. */
public class CompetenciesResultTest extends AttestationTest {

    @Test
    public void theResultShowsBestWorstAndTurnsLeftAndIsFavoured() {
        openSynced();
        tap("evaluation/competencies/1", CompetenciesResultScreen.class);
        assertEquals("Sales skills", text(R.id.competency_name));
        assertEquals("Result: 64%", text(R.id.competency_percent));
        assertEquals("2 attempts left", text(R.id.competency_turns));
        // The rows are read in child order, so the order is checked too: the best run from 90 down
        // to 70, and the worst here from 40 down to 0.
        assertEquals(List.of("Listening: 90%", "Product knowledge: 80%", "Closing: 70%"), lines(R.id.competency_best));
        assertEquals(List.of("Upselling: 40%", "Objections: 0%"), lines(R.id.competency_worst));

        shadowOf(activity).clickMenuItem(R.id.favorite);
        // The favourite is sent asynchronously, so the test polls the server state for a
        // competency_test record with id 1.
        await("the favourite sent", () -> serverHas("favorites", "competency_test", 1));
    }

    /** Best: up to three above 0; worst: the lowest three of the rest below 100; settings hide either. */
    @Test
    public void bestAndWorstFollowTheRules() {
        openSynced();
        CompetenciesResultInteractor interactor = get(CompetenciesResultInteractor.class);
        CompetenciesTestStatisticProvider statistics = get(CompetenciesTestStatisticProvider.class);

        // Trace: of 100, 100, 100, 100, 80, the best take three values above 0 (the three 100s).
        // That leaves the fourth 100 and the 80, and only 80 is below 100, so the worst list is
        // [80].
        statistics.addObject(statistic(1, 100, 100, 100, 100, 80));
        CompetencyResult result = interactor.getCompetency(1);
        assertEquals(List.of(100, 100, 100), progress(result.getBest()));
        assertEquals(List.of(80), progress(result.getWorst()));

        // Only 50 is above 0, so the best are [50]. The three zeros left are all below 100, so the
        // worst are [0, 0, 0].
        statistics.addObject(statistic(1, 0, 0, 50, 0));
        result = interactor.getCompetency(1);
        assertEquals(List.of(50), progress(result.getBest()));
        assertEquals(List.of(0, 0, 0), progress(result.getWorst()));

        // Test 2's own settings hide the best; it has no turns taken.
        statistics.addObject(statistic(2, 90, 0));
        // Even with the best hidden, 90 does not show among the worst; only the 0 does.
        result = interactor.getCompetency(2);
        assertTrue(result.getBest().isEmpty());
        assertEquals(List.of(0), progress(result.getWorst()));
        assertEquals(2, result.getTurnsCount());
    }

    /**
     * Builds one item per percent, named C0, C1 and so on, in argument order. The statistic's own
     * percent is left unset.
     */
    private CompetenciesTestStatistic statistic(int id, int... percents) {
        CompetenciesTestStatistic statistic = new CompetenciesTestStatistic();
        statistic.setId(id);
        ArrayList<CompetenciesStatisticItem> items = new ArrayList<>();
        for (int i = 0; i < percents.length; i++) {
            items.add(new CompetenciesStatisticItem("C" + i, percents[i]));
        }
        statistic.setCompetencies(items);
        return statistic;
    }

    /**
     * Keeps the items' order, so comparing lists with equals also checks how the interactor sorted
     * them.
     */
    private List<Integer> progress(List<CompetencyResultItem> items) {
        List<Integer> progress = new ArrayList<>();
        items.forEach(item -> progress.add(item.getProgress()));
        return progress;
    }

    /**
     * Collects the text of each direct child of the view group with this id. Every child must be a
     * TextView, or the cast throws.
     */
    private List<String> lines(int id) {
        List<String> lines = new ArrayList<>();
        ViewGroup list = (ViewGroup) view(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return lines;
    }
}

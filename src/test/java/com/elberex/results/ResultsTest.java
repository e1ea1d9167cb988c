/*
 * Drives the Results module (id 8) through its screens under Robolectric, signed in as one user,
 * and checks what the tabs, rows, score screen, links and support services show or send. Most
 * tests start from openResults, which waits until the main results screen lists its first learning
 * row. The helpers row, list and in then read views from whatever screen is on top of the module
 * at that moment, so each lookup sees the current screen. Checks against the server read its JSON
 * state and are awaited, since they land after the screen has changed.
 */
package com.elberex.results;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.data.ResultType;
import com.elberex.core.new_support_services.SupportEventListenersManager;
import com.elberex.core.new_support_services.SupportServicesCreators;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.results.deeplinks.ResultsFormatter;
import com.elberex.results.deeplinks.ResultsFormatterArguments;
import com.elberex.results.deeplinks.WebUrlConsts;
import com.elberex.results.screens.dual_learn_statistic_scores.StatScoresDualPaneScreen;
import com.elberex.results.screens.learn_stat_tablet.StatTabletScreen;
import com.elberex.results.screens.main.MainResultScreen;
import com.elberex.results.screens.test_scores.TestScoresInteractor;
import com.elberex.results.screens.test_scores.TestScoresScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenModule;
import com.elberex.view.MainTest;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Results (module 8, seed results.json): tabs, a test's scores, links, the support services. */
public class ResultsTest extends MainTest {

    /**
     * Id of the results module: screen(MODULE), awaitScreen and routerLength all key on it, and
     * the built link below ends with "/results/8/".
     */
    private static final int MODULE = 8;

    /**
     * Signs in, goes home and picks Results, then waits for the main screen and its first learning
     * row, so callers can read rows at once.
     */
    private void openResults() {
        openMainAs("anna", "secret1");
        tapHome();
        choose("Results");
        awaitScreen(MODULE, MainResultScreen.class);
        awaitRow("Store safety");
    }

    /**
     * Looks the id up under the root view of the given screen, which gives null when that screen
     * has no such view.
     */
    private View in(Screen screen, int id) {
        return screen.getView().getRoot().findViewById(id);
    }

    private ViewGroup list() {
        return (ViewGroup) in(screen(MODULE), R.id.results_list);
    }

    /**
     * Matches on the name followed by a newline, so "Sales" does not match a row named "Sales
     * plan". Each step re-reads list() from the current screen, and every child is cast to
     * TextView. Returns null when no row matches, which awaitRow treats as not ready yet.
     */
    private View row(String name) {
        for (int i = 0; i < list().getChildCount(); i++) {
            if (((TextView) list().getChildAt(i)).getText().toString().startsWith(name + "\n")) {
                return list().getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Ready only when the module's top screen is the main results screen and it shows the named
     * row; the name doubles as the wait's description.
     */
    private void awaitRow(String name) {
        await(name, () -> screen(MODULE) instanceof MainResultScreen && row(name) != null);
    }

    /**
     * Clicks a tab by its view id, then waits for a row known to belong to that tab, so the switch
     * is finished before the next assertion.
     */
    private void tab(int id, String row) {
        in(screen(MODULE), id).performClick();
        awaitRow(row);
    }

    /**
     * Depth of the results module's router stack: 2 means a screen was pushed over the main one, 1
     * that the main screen stayed alone.
     */
    private int routerLength() {
        return ((ScreenModule) app.getModuleManager().getModule(MODULE)).getRouter().getLength();
    }

    @Test
    public void tabsShowTheResultsAndATestsScoresAreMarkedSeen() {
        openResults();
        // A learning row reads the name, a newline, then its kind and status.
        assertEquals("Store safety\nTests · Failed", ((TextView) row("Store safety")).getText().toString());
        tab(R.id.results_tab_kpi, "Sales");
        // A KPI row shows the fact against the plan.
        assertEquals("Sales\nFact 80 of plan 100", ((TextView) row("Sales")).getText().toString());
        tab(R.id.results_tab_certificates, "Customer care");
        // Returns to the learning tab, since the test row to click lives there.
        tab(R.id.results_tab_learning, "Store safety");

        row("Store safety").performClick();
        awaitScreen(MODULE, TestScoresScreen.class);
        assertEquals("Failed", ((TextView) in(screen(MODULE), R.id.test_scores_status)).getText().toString());
        assertEquals("8 of 10 points, attempt 1 of 3", ((TextView) in(screen(MODULE), R.id.test_scores_points)).getText().toString());
        // Opening the scores marks result 1 as seen for user 101. The "checked" list is awaited
        // first because it arrives after the screen shows, then its content is checked.
        await("the seen result sent", () -> server.state().getAsJsonObject("attestation").getAsJsonObject("users")
                .getAsJsonObject("101").has("checked"));
        assertTrue(server.state().getAsJsonObject("attestation").getAsJsonObject("users").getAsJsonObject("101")
                .getAsJsonArray("checked").contains(new JsonPrimitive(1)));

        // The open button leaves the module: after follow() the current module becomes the tests
        // module, id 5.
        in(screen(MODULE), R.id.test_scores_open).performClick();
        follow();
        await("the tests module", () -> currentModule() != null && currentModule().getId() == 5);
    }

    @Test
    public void onAPhoneACourseOpensItsStatisticsOverTheList() {
        openResults();
        row("Customer care basics").performClick();
        awaitScreen(MODULE, StatScoresDualPaneScreen.class);
        // On a phone the statistics screen is pushed over the list, so the stack holds 2 screens.
        assertEquals(2, routerLength());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletACourseOpensItsStatisticsInThePane() {
        openResults();
        row("Customer care basics").performClick();
        // With the sw600dp qualifier the router keeps only the main screen. The statistics go into
        // the presenter's pane, and the pane view holds exactly one child.
        assertEquals(1, routerLength());
        MainResultScreen main = (MainResultScreen) screen(MODULE);
        assertTrue(main.getPresenter().getPane() instanceof StatTabletScreen);
        assertTrue(((ViewGroup) in(main, R.id.results_pane)).getChildCount() == 1);
    }

    @Test
    public void linksOpenTheirTabAndFilter() {
        openMainAs("anna", "secret1");
        // A web path opens the module on its KPI tab, which shows as selected.
        tap("my-results/kpi");
        awaitRow("Sales");
        assertTrue(in(screen(MODULE), R.id.results_tab_kpi).isSelected());

        tap("my-results?filter=Survey");
        awaitRow("Team climate");
        // The Survey filter leaves a single row.
        assertEquals(1, list().getChildCount());

        // The formatter builds the link for module 8, the learning tab and the Test filter.
        // Forwarding that link must give a list of exactly two test rows and a presenter filter of
        // ResultType.Test.
        String url = new ResultsFormatter().format(new ResultsFormatterArguments(MODULE, WebUrlConsts.Tab.LEARNING, WebUrlConsts.Filter.Test, false));
        assertTrue(url, url.endsWith("/results/8/learning?filter=Test"));
        app.getModuleManager().forward(url);
        follow();
        await("the tests only", () -> row("Product range") != null && list().getChildCount() == 2);
        assertEquals(ResultType.Test, ((MainResultScreen) screen(MODULE)).getPresenter().getFilter());

        // The filter's name matches in any case.
        tap("my-results?filter=survey");
        awaitRow("Team climate");
        assertEquals(1, list().getChildCount());
    }

    /** The web link tapped while the app shows. */
    private void tap(String link) {
        // Keeps the activity that was showing and puts it back after launch, so later helpers that
        // read activity still see it.
        android.app.Activity main = activity;
        launch("https://elberex.app/app/" + link);
        activity = main;
    }

    @Test
    public void aTestPassesOnlyAboveItsPercentGoodAfterAnAttempt() {
        openResults();
        TestScoresInteractor interactor = app.getAssembly().getInstance(TestScoresInteractor.class);
        TestStatisticProvider statistics = app.getAssembly().getInstance(TestStatisticProvider.class);
        // Material 1 starts FAILED with its seeded points (8 of 10), and material 2, with no
        // attempt, is NOT_PASSED_YET.
        assertEquals(MaterialStatus.FAILED, interactor.updateMaterial(bean(1)).getStatus());
        assertEquals(MaterialStatus.NOT_PASSED_YET, interactor.updateMaterial(bean(2)).getStatus());
        // Raising the stored score to 9 and saving it with addObject turns material 1 into PASSED.
        // Setting its current turn back to 0 makes it NOT_PASSED_YET again, so a status needs an
        // attempt.
        TestStatistic statistic = statistics.getOrCreate(1);
        statistic.setUserScores(9);
        statistics.addObject(statistic);
        assertEquals(MaterialStatus.PASSED, interactor.updateMaterial(bean(1)).getStatus());
        statistic.setCurrentTurn(0);
        statistics.addObject(statistic);
        assertEquals(MaterialStatus.NOT_PASSED_YET, interactor.updateMaterial(bean(1)).getStatus());
    }

    private MaterialListBean bean(int id) {
        // A test material with the given id. The status passed here is only a starting value,
        // which updateMaterial replaces, as the FAILED result for id 1 shows.
        return new MaterialListBean(id, "", null, 0, 3, 0, 0, 0, MaterialStatus.NOT_PASSED_YET, ResultType.Test, false, true, false, false, 0, 0, null);
    }

    @Test
    public void theCertificatesSyncCountsTheNewCertificates() {
        openMainAs("anna", "secret1");
        SupportServicesCreators creators = app.getAssembly().getInstance(SupportServicesCreators.class);
        // Each module type has a creator. The certificates description has an empty title.
        assertEquals("Results", creators.forType("results").createDescription(MODULE).getTitle());
        assertEquals("KPI", creators.forType("kpi").createDescription(16).getTitle());
        assertEquals("", creators.forType("certificates").createDescription(17).getTitle());
        SupportEventListenersManager manager = creators.forType("certificates").createEventListener(17);
        // The listener subscribes before the sync runs so that the new certificate is counted. It
        // unsubscribes at the end.
        manager.subscribeEvents();
        creators.forType("certificates").createSynchronizable(17).syncData(new EmptyUpdateListener());
        await("one new certificate", () -> manager.getIsNewCount() == 1);
        manager.unsubscribeEvents();
    }
}

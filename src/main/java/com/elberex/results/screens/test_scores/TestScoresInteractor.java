/*
 * Supplies test results for the results screens. It syncs attestation data, marks tests as
 * checked, and reads test totals and user scores. In updateMaterial it rebuilds a list bean from
 * the stored test and its statistic: the user's percentage comes from the statistic's user scores
 * against the test's maximum, and the pass threshold comes from global test settings merged with
 * the test's own settings.
 */
package com.elberex.results.screens.test_scores;

import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.screens.tests.process.TestSettingsProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.ExtensionsKt;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.data.ResultType;
import com.elberex.core.data.common.TestSettings;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.configuration.ConfigurationModule;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.results.screens.attestation_common.AttestationInteractor;

import javax.inject.Inject;

/**
 * Reads tests through TestProvider and per-test progress through TestStatisticProvider, both keyed
 * by the same id as the material bean.
 */
public class TestScoresInteractor extends AttestationInteractor {

    private final TestStatisticProvider testStatisticProvider;
    private AttestationIsCheckedProvider isCheckedProvider;
    private AttestationSynchronizationService synchronizationService;
    private final TestProvider testProvider;
    private final TestSettingsProvider testSettingsProvider;
    private final AppEventBus eventBus;

    @Inject
    public TestScoresInteractor(AttestationIsCheckedProvider isCheckedProvider, AttestationSynchronizationService synchronizationService,
                                TestStatisticProvider testStatisticProvider, TestSettingsProvider testSettingsProvider, TestProvider testProvider, AppEventBus eventBus) {
        this.isCheckedProvider = isCheckedProvider;
        this.synchronizationService = synchronizationService;
        this.testStatisticProvider = testStatisticProvider;
        this.testSettingsProvider = testSettingsProvider;
        this.testProvider = testProvider;
        this.eventBus = eventBus;
    }

    /**
     * Starts a full attestation sync with a listener that ignores progress and completion.
     */
    public void sync() {
        synchronizationService.sync(new EmptyUpdateListener());
    }

    /**
     * Records the test id as checked, stores the test object, then notifies listeners on the UI
     * thread that the "new" state of this module changed. Without a module configuration, no event
     * is fired.
     */
    public void syncIsChecked(Test test) {
        isCheckedProvider.addTest(test.getId());
        testProvider.addObject(test);
        ConfigurationModule moduleConfiguration = ExtensionsKt.getModuleConfiguration(this);
        if (moduleConfiguration != null) {
            eventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(moduleConfiguration.getId()));
        }
    }

    /**
     * Total possible score is the per-question score times the question count, e.g. 2 × 15 = 30.
     */
    public int getScores(int id) {
        Test test = testProvider.getObject(id);
        return test.getScores() * test.getQuestionCount();
    }

    public Test getTest(int id) {
        return testProvider.getObject(id);
    }

    public int getUserScores(int id) {
        return testStatisticProvider.getObject(id).getUserScores();
    }

    @Override
    public MaterialListBean updateMaterial(MaterialListBean bean) {
        // getOrCreate gives a statistic even for a test never started, whose current turn then
        // drives the NOT_PASSED_YET branch below.
        TestStatistic statistic = testStatisticProvider.getOrCreate(bean.getId());

        Test test = testProvider.getObject(bean.getId());
        // Global settings are merged with this test's own settings, so the percentGood threshold
        // used below can differ per test.
        TestSettings merge = testSettingsProvider.getSettings().merge(test.getTestSettings());
        // Dividing the float 100.0f first avoids integer truncation before multiplying. For
        // example, max 40 and user 29 give 2.5 × 29 = 72.5, and the int cast then drops the
        // fraction to 72. A max of 0 makes the factor infinite, so the result depends on NaN or
        // infinity casting rules.
        int result = (int) (100.0f / test.getMaxScores() * statistic.getUserScores());
        // Turn 0 means no attempt yet. Otherwise the result must be strictly above percentGood to
        // pass, so with percentGood 75 a result of exactly 75 is FAILED.
        MaterialStatus status = statistic.getCurrentTurn() == 0 ? MaterialStatus.NOT_PASSED_YET : result > merge.percentGood ? MaterialStatus.PASSED : MaterialStatus.FAILED;

        // Returns a new bean rather than changing the given one. Id, name, turns and order come
        // from the input; progress, times, checking state, scores and certificate come from the
        // statistic; the checked flag and maximum come from the test.
        return new MaterialListBean(bean.getId(), bean.getName(), null, statistic.getCurrentTurn(), bean.getTurns(), statistic.getStartTime(), statistic.getTimestamp(), bean.getOrder(), status, ResultType.Test, false, true, test.isChecked(), statistic.isChecking(), test.getMaxScores(), statistic.getUserScores(), statistic.getCertificate());
    }

}

/*
 * Runs the competencies sync against the test server. After the first sync, the providers hold the
 * server's tests and statistics. A seen mark or a changed statistic on the device is then sent
 * back, and a test the server drops is removed from the device. The second test registers waiters
 * inside a synchronized block while a sync already reports inProgress. It then checks that each
 * waiter is told only about the sync it joined, and not about a later one.
 */
package com.elberex.attestation;

import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic;
import com.elberex.attestation.data.providers.competencies.CompetenciesProvider;
import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider;
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultScreen;
import com.elberex.attestation.sync.competencies.CompetenciesSynchronizationService;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.synchronization.UpdateListener;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: the competencies sync: server data into the device, results and seen marks to the server. */
public class CompetenciesSyncTest extends AttestationTest {

    @Test
    public void theSyncStoresTestsSendsResultsAndSeenMarks() {
        openSynced();
        CompetenciesProvider tests = get(CompetenciesProvider.class);
        CompetenciesTestStatisticProvider statistics = get(CompetenciesTestStatisticProvider.class);
        // Starting state from the fixture: two tests, statistic 1 at 64 percent, and test 1 still
        // flagged new.
        assertEquals(2, tests.getTests().size());
        assertEquals(64, statistics.getObject(1).getPercent());
        assertTrue(tests.getObject(1).isNew());

        // Opening the new test's result marks it seen; the sync sends the mark.
        tap("evaluation/competencies/1", CompetenciesResultScreen.class);
        // The wait ends only when both sides agree: the server has cleared test 1's new mark and
        // the local flag is off.
        sync(() -> serverHas("is_new_cleared", "competencies", 1) && !tests.getObject(1).isNew());

        // A turn taken on the device goes to the server; a test gone from the server goes.
        CompetenciesTestStatistic taken = statistics.getObject(1);
        // A statistic counts as a local turn to upload only once it is flagged changed and stored
        // back through addObject.
        taken.setPercent(75);
        taken.setChanged(true);
        statistics.addObject(taken);
        // The server's state is edited while holding its monitor, so no code synchronized on the
        // same object reads it mid-change.
        synchronized (server) {
            server.state().getAsJsonObject("attestation").getAsJsonArray("competencies").remove(1);
        }
        // After this sync the changed flag is cleared and the current turn has moved to 2.
        sync(() -> tests.getObject(2) == null && !statistics.getObject(1).getChanged() && statistics.getObject(1).getCurrentTurn() == 2);
        // The uploaded statistic lands under user 101 on the server, with the percent set on the
        // device.
        JsonObject stored = anna("competency_statistics").get(0).getAsJsonObject();
        assertEquals(75, stored.get("percent").getAsInt());
    }

    /** Waiters join the running sync and each is told once, not again after later syncs. */
    @Test
    public void aWaiterIsToldOnceWhenTheRunningSyncEnds() {
        openSynced();
        CompetenciesSynchronizationService service = get(CompetenciesSynchronizationService.class);
        AtomicInteger told = new AtomicInteger();
        synchronized (server) {
            service.sync(new EmptyUpdateListener());
            await("the sync running", service::inProgress);
            EmptyUpdateListener waiter = new EmptyUpdateListener() {
                @Override
                public void onEndUpdate() {
                    told.incrementAndGet();
                }
            };
            // The same waiter is registered twice. Each call counts as its own notification, so
            // two are expected.
            service.syncAndWaitOnMainThread(waiter);
            service.syncAndWaitOnMainThread(waiter);
        }
        await("the waiters told", () -> told.get() == 2);
        AtomicInteger done = new AtomicInteger();
        // Both callbacks count, so the wait ends whether the second sync succeeds or fails.
        service.sync(new UpdateListener() {
            public void onEndUpdate() { done.incrementAndGet(); }
            public void onError(Exception e) { done.incrementAndGet(); }
        });
        await("the second sync", () -> done.get() == 1);
        await("the main thread idle", () -> !service.inProgress());
        // Still 2: the waiters were not told again when the later sync ended.
        assertEquals(2, told.get());
    }

    /**
     * Reads the array under the given key from user 101's entry in the server state, holding the
     * server's monitor while it looks it up.
     */
    private com.google.gson.JsonArray anna(String key) {
        synchronized (server) {
            JsonElement users = server.state().getAsJsonObject("attestation").getAsJsonObject("users").get("101");
            return users.getAsJsonObject().getAsJsonArray(key);
        }
    }
}

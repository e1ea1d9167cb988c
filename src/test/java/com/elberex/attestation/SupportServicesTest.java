/*
 * Looks up, in the shared SupportServicesStore, the services registered for the evaluations module
 * and for module 15. It then checks the reminder handler's lookups and the event manager's new
 * count. The count is polled, because it follows the seen marks rather than changing at once.
 */
package com.elberex.attestation;

import com.elberex.attestation.support_services.AttestationReminderHandler;
import com.elberex.attestation.support_services.AttestationSynchronizable;
import com.elberex.attestation.support_services.CompetenciesSynchronizable;
import com.elberex.core.module.ReminderObject;
import com.elberex.core.new_support_services.SupportServicesStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J6: the support services of the evaluations (5) and competencies (15) modules. */
public class SupportServicesTest extends AttestationTest {

    @Test
    public void bothModulesHaveTheirServicesAndTheNewCountFollowsTheSeenMarks() {
        openSynced();
        SupportServicesStore store = get(SupportServicesStore.class);
        assertEquals("Tests", store.getDescription(MODULE).getTitle());
        assertTrue(store.getSynchronizable(MODULE) instanceof AttestationSynchronizable);
        assertTrue(store.getSynchronizable(15) instanceof CompetenciesSynchronizable);
        assertEquals("Competencies", store.getDescription(15).getTitle());

        AttestationReminderHandler reminders = (AttestationReminderHandler) store.getReminder(MODULE);
        ReminderObject interview = reminders.getObjectForType("new_interview", 1);
        assertEquals("Onboarding survey", interview.getTitle());
        // An interview reminder links to the singular "interview" path, followed by its id.
        assertEquals(WEB + "evaluations/5/interview/1", interview.getUrl());
        assertEquals(WEB + "evaluations/5/tests/1", reminders.getObjectForType("new_test", 1).getUrl());
        // An unknown id or an unknown type gives null, not an exception.
        assertNull(reminders.getObjectForType("new_test", 99));
        assertNull(reminders.getObjectForType("program", 1));

        // New: test 1 and interview 1; once the interview is opened, only the test.
        await("the new count", () -> store.getEventManager(MODULE).getIsNewCount() == 2);
        // Opening interview 1 clears its new mark. Test 1 stays new, so the count drops from 2 to
        // 1.
        tap("evaluation/interviews/1", com.elberex.attestation.screens.interviews.details.InterviewDetailsScreen.class);
        await("the new count", () -> store.getEventManager(MODULE).getIsNewCount() == 1);
    }
}

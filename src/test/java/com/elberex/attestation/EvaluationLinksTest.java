/*
 * Sends web links of evaluations through the app and checks where they land. An item link opens
 * the item's details as the module's only screen. A link to a list, or to an item the device
 * lacks, opens the evaluations list with a category; the list link also leaves two entries in the
 * app's module stack. The second test calls WebUrlConverter directly and compares the rewritten
 * URLs for a killed and for an opened app.
 */
package com.elberex.attestation;

import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultScreen;
import com.elberex.attestation.screens.interviews.details.InterviewDetailsScreen;
import com.elberex.attestation.support_services.AttestationReminderHandler;
import com.elberex.core.new_support_services.SupportServicesStore;
import com.elberex.core.parser.WebUrlConverter;
import com.elberex.core.screens.plain.PlainPresenter;

import org.junit.Test;

import static com.elberex.core.parser.ApplicationState.KILLED_APP;
import static com.elberex.core.parser.ApplicationState.OPENED_APP;
import static org.junit.Assert.assertEquals;

/** J1: web links of evaluations open the module on the item alone, or on a list (also an unknown one) with the stack cleared. */
public class EvaluationLinksTest extends AttestationTest {

    @Test
    public void anItemLinkOpensTheItemAloneAndAListLinkOpensTheList() {
        openSynced();
        tap("evaluation/interviews/1", InterviewDetailsScreen.class);
        assertEquals(MODULE, currentModule().getId());
        // A router length of 1 means the details screen is alone in the module's own stack.
        assertEquals(1, currentModule().getRouter().getLength());

        tap("evaluation/competencies/1", CompetenciesResultScreen.class);

        // Items the device lacks leave their list shown: the reminder's competencies test not taken yet, an unknown interview.
        String reminder = ((AttestationReminderHandler) get(SupportServicesStore.class).getReminder(MODULE)).getObjectForType("new_competency", 2).getUrl();
        tap(reminder.substring(WEB.length()), EvaluationsScreen.class);
        assertEquals("competencies", category());
        tap("evaluation/interviews/404", EvaluationsScreen.class);
        assertEquals("interview", category());

        tap("evaluation/tests", EvaluationsScreen.class);
        assertEquals(1, currentModule().getRouter().getLength());
        // The module's router holds only the list, while the app's module router holds two
        // entries.
        assertEquals(2, app.getModuleManager().getRouter().getLength());
        assertEquals("tests", category());
    }

    /**
     * Reads the category from the current presenter's arguments. It throws a ClassCastException
     * unless the current screen has a PlainPresenter carrying EvaluationsArguments.
     */
    private String category() {
        return ((EvaluationsArguments) ((PlainPresenter) currentScreen().getPresenter()).getArguments()).getCategory();
    }

    @Test
    public void aKilledAppGetsNoFlagsAndUnknownLinksFallBack() {
        openMainAs("anna", "secret1");
        WebUrlConverter converter = get(WebUrlConverter.class);
        // For a killed app, only isReplaceScreen is added, and the item path keeps its id:
        // evaluation/competencies/4 becomes evaluations/5/competencies/4.
        assertEquals(WEB + "evaluations/5/competencies/4?isReplaceScreen=true", converter.convert(WEB + "evaluation/competencies/4", KILLED_APP).getStringUrl());
        assertEquals(WEB + "evaluations/5/interview?isReplaceScreen=true&isSkipHomeScreen=true",
                converter.convert(WEB + "evaluation/interviews", OPENED_APP).getStringUrl());
        // The unknown category "other" falls back to the evaluations root, and its id 4 is
        // dropped.
        assertEquals(WEB + "evaluations/5?isReplaceScreen=true&isSkipHomeScreen=true", converter.convert(WEB + "evaluation/other/4", OPENED_APP).getStringUrl());
    }
}

/*
 * Routes into the evaluations module. start reads up to two segments of a deeplink, buffers the
 * category's list as the root and, for a numeric id, one item screen above it. Each start function
 * forwards a single screen. The argument and plain screen classes below are what these routes
 * carry.
 */
package com.elberex.attestation

import com.elberex.attestation.data.providers.competencies.CompetenciesTestStatisticProvider
import com.elberex.attestation.data.providers.interview.InterviewProvider
import com.elberex.attestation.deeplinks.WebUrlConsts
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultArguments
import com.elberex.attestation.screens.competencies.competencies_result.CompetenciesResultScreen
import com.elberex.attestation.screens.interviews.details.InterviewDetailsArguments
import com.elberex.attestation.screens.interviews.details.InterviewDetailsScreen
import com.elberex.core.app.BaseApp
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

/**
 * The evaluations module's screens. Its links ".../evaluations/{moduleId}[/{tests|interview|
 * competencies|attempts}[/{id}]]" open the module's lists with the item on top, an interview or
 * competencies result only where the device holds it.
 */
class AttestationRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>>) : BaseRouter(router) {

    override fun start(deeplink: Deeplink?) {
        // The first remaining segment is the category and the next one is the id. An id that is
        // missing or not an integer becomes null, so "tests/abc" opens only the tests list.
        val category = deeplink?.getNextSegmentOrNull()
        val id = deeplink?.getNextSegmentOrNull()?.toIntOrNull()
        // With no deeplink or no category the root is the tests list. The list goes first so that
        // the item screen sits above it.
        addScreenToBuffer { setRoot(EvaluationsScreen::class.java, EvaluationsArguments(category ?: WebUrlConsts.SEGMENT_TESTS)) }
        if (id == null) return
        when (category) {
            // Tests and attempts open without checking local data.
            WebUrlConsts.SEGMENT_TESTS -> addScreenToBuffer { forward(TestDetailsScreen::class.java, AttestationItemArguments(id)) }
            // Interview details open only when the interview is stored locally; otherwise the link
            // stops at the list. Competencies results follow the same rule.
            WebUrlConsts.SEGMENT_INTERVIEW -> if (BaseApp.inject(InterviewProvider::class.java).getObject(id) != null) addScreenToBuffer { startInterviewDetailsScreen(id) }
            WebUrlConsts.SEGMENT_COMPETENCIES -> if (BaseApp.inject(CompetenciesTestStatisticProvider::class.java).getObject(id) != null) addScreenToBuffer { startCompetencyResultScreen(id) }
            WebUrlConsts.SEGMENT_ATTEMPTS -> addScreenToBuffer { forward(TestAttemptScreen::class.java, AttestationItemArguments(id)) }
        }
    }

    fun startInterviewDetailsScreen(id: Int) = forward(InterviewDetailsScreen::class.java, InterviewDetailsArguments(id))

    fun startCompetencyResultScreen(id: Int) = forward(CompetenciesResultScreen::class.java, CompetenciesResultArguments(id))

    fun startInterviewProcessScreen(id: Int) = forward(InterviewProcessScreen::class.java, AttestationItemArguments(id))
}

/** The list of a category of the module: tests, interviews or competencies. */
class EvaluationsArguments(val category: String) : ScreenArguments

/**
 * The id of the item a screen shows: a test, an attempt or an interview.
 */
class AttestationItemArguments(val id: Int) : ScreenArguments

class EvaluationsScreen : PlainScreen()

class TestDetailsScreen : PlainScreen()

class TestAttemptScreen : PlainScreen()

/**
 * start never opens it; only startInterviewProcessScreen does.
 */
class InterviewProcessScreen : PlainScreen()

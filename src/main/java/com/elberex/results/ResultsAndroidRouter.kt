/*
 * Routes navigation inside the results feature, choosing between updating the tablet dual pane in
 * place and pushing screens on phones. Screens owned by other feature modules are reached by
 * formatting a deeplink with that module's formatter and passing it to the module manager. Entry
 * goes through start, which parses an optional results deeplink with ResultsParser, maps its tab
 * and filter to MainResultScreen's arguments, and sets that screen as root. The tablet flag and
 * module manager are resolved lazily on first access, and the navigation calls come from
 * BaseRouter.
 */
package com.elberex.results

import com.elberex.attestation.deeplinks.AttestationCategory
import com.elberex.attestation.deeplinks.AttestationFormatter
import com.elberex.attestation.deeplinks.AttestationFormatterArguments
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.lazyInject
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.learn.deeplinks.LearnFormatter
import com.elberex.learn.deeplinks.LearnFormatterArguments
import com.elberex.learningprograms.deeplinks.LearningProgramFormatter
import com.elberex.learningprograms.deeplinks.LearningProgramFormatterArguments
import com.elberex.modules.ModuleManager
import com.elberex.results.deeplinks.ResultsParser
import com.elberex.results.deeplinks.WebUrlConsts
import com.elberex.results.screens.attestation_common.AttestationArguments
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments
import com.elberex.results.screens.dual_learn_statistic_chart.StatScheduleDualPaneScreen
import com.elberex.results.screens.dual_learn_statistic_scores.StatScoresDualPaneScreen
import com.elberex.results.screens.dual_learn_statistic_time.StatTimeDualPaneScreen
import com.elberex.results.screens.kpi.details.KpiDetailsPagerScreen
import com.elberex.results.screens.kpi.details.KpiDetailsScreenArguments
import com.elberex.results.screens.learn_stat_tablet.StatTabletScreen
import com.elberex.results.screens.main.MainResultScreen
import com.elberex.results.screens.main.MainResultsScreenArguments
import com.elberex.results.screens.program_statistic.ProgramStatisticArgument
import com.elberex.results.screens.program_statistic.ProgramStatisticScreen
import com.elberex.results.screens.select_material.SelectMaterialScreen
import com.elberex.results.screens.survey_scores.SurveyScoresScreen
import com.elberex.results.screens.test_scores.TestScoresScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import javax.inject.Inject

class ResultsAndroidRouter @Inject constructor(
  router: Router<Screen<*, *, *, *, *>>
) : BaseRouter(router) {

  /**
   * Picks the dual-pane or push path in the stat, material and program statistic methods; injected
   * on first access.
   */
  private val isTablet: Boolean by lazyInject(IsTablet::class)
  /**
   * Needed only by the methods that leave this module through a formatted deeplink.
   */
  private val moduleManager by lazyInject<ModuleManager>()

  private val parser = ResultsParser()

  fun startTrainingScoresStat(id: Int) {
    // On a tablet the detail goes into MainResultScreen's second pane, and if any other screen is
    // current the call does nothing. The tablet pane uses StatTabletScreen with the one-argument
    // details form, while phones push the scores screen with 0, the same value startScoresStatTab
    // passes.
    if (isTablet) {
      if (currentScreen is MainResultScreen) {
        (currentScreen as MainResultScreen).updateDualPaneScreen(
            StatTabletScreen::class.java,
            LearnStatisticDetailsArguments(id)
        )
      }
    } else {
      forward(StatScoresDualPaneScreen::class.java, LearnStatisticDetailsArguments(id, 0))
    }
  }

  fun startTestScoresStat(material: MaterialListBean) {
    if (isTablet) {
      if (currentScreen is MainResultScreen) {
        (currentScreen as MainResultScreen).updateDualPaneScreen(
            TestScoresScreen::class.java,
            AttestationArguments(material)
        )
      }
    } else {
      forward(TestScoresScreen::class.java, AttestationArguments(material))
    }
  }

  fun startSurveyScoresStat(material: MaterialListBean) {
    if (isTablet) {
      if (currentScreen is MainResultScreen) {
        (currentScreen as MainResultScreen).updateDualPaneScreen(
            SurveyScoresScreen::class.java,
            AttestationArguments(material)
        )
      }
    } else {
      forward(SurveyScoresScreen::class.java, AttestationArguments(material))
    }
  }

  /**
   * Tablet-only: on a phone, or when MainResultScreen isn't current, nothing happens; the pane
   * gets null arguments.
   */
  fun startSelectMaterialTabletScreen() {
    if (isTablet) {
      if (currentScreen is MainResultScreen) {
        (currentScreen as MainResultScreen).updateDualPaneScreen(
            SelectMaterialScreen::class.java,
            null
        )
      }
    }
  }

  /**
   * The three tab methods use replace instead of forward, each with a fixed second argument:
   * scores 0, time 1, schedule 2.
   */
  fun startScoresStatTab(id: Int) {
    replace(StatScoresDualPaneScreen::class.java, LearnStatisticDetailsArguments(id, 0))
  }

  fun startScheduleStatTab(id: Int) {
    replace(StatScheduleDualPaneScreen::class.java, LearnStatisticDetailsArguments(id, 2))
  }

  fun startTimeStatTab(id: Int) {
    replace(StatTimeDualPaneScreen::class.java, LearnStatisticDetailsArguments(id, 1))
  }

  /**
   * Every cross-module link built here sets finishPath = true, and the URL goes to the module
   * manager rather than to this router.
   */
  fun startTrainingScreen(moduleId: Int, id: Int) {
    val url = LearnFormatter().format(
        LearnFormatterArguments(moduleId, id, finishPath = true)
    )
    moduleManager.forward(url)
  }

  /**
   * Tests and surveys share AttestationFormatter and differ only in the category.
   */
  fun startTestScreen(moduleId: Int, materialId: Int) {
    val url = AttestationFormatter().format(
        AttestationFormatterArguments(
            moduleId = moduleId,
            category = AttestationCategory.TESTS,
            id = materialId,
            finishPath = true
        )
    )
    moduleManager.forward(url)
  }

  fun startSurveyScreen(moduleId: Int, materialId: Int) {
    val url = AttestationFormatter().format(
        AttestationFormatterArguments(
            moduleId = moduleId,
            category = AttestationCategory.INTERVIEWS,
            id = materialId,
            finishPath = true
        )
    )
    moduleManager.forward(url)
  }

  /**
   * Pushed on both phones and tablets; a null category id is passed through unchanged.
   */
  fun startKpiDetailsScreen(kpiCategoryId: Int?) {
    forward(KpiDetailsPagerScreen::class.java, KpiDetailsScreenArguments(kpiCategoryId))
  }

  fun startProgramStatisticScreen(id: Int) {
    if (isTablet) {
      if (currentScreen is MainResultScreen) {
        (currentScreen as MainResultScreen).updateDualPaneScreen(
            ProgramStatisticScreen::class.java,
            ProgramStatisticArgument(id)
        )
      }
    } else {
      forward(ProgramStatisticScreen::class.java, ProgramStatisticArgument(id))
    }
  }

  fun startProgramDetailsScreen(moduleId: Int, id: Int) {
    val deeplink = LearningProgramFormatter().format(
        LearningProgramFormatterArguments(moduleId, id, null, finishPath = true)
    )
    moduleManager.forward(deeplink)
  }

  override fun start(deeplink: Deeplink?) {
    // The let block returns Unit, never null, so the elvis branch runs only for a null deeplink;
    // the default home screen (no tab, ResultType.None) is then handed to addScreenToBuffer
    // instead of being set right away.
    deeplink?.let {
      val parsed = parser.parse(it)

      // A missing filter query arrives as null and maps to ResultType.None like an explicit None.
      // Both when blocks are exhaustive, so a new Filter or Tab entry needs a branch here.
      // Example: segment kpi with filter=test gives tab "kpi" and ResultType.Test.
      val resultType = when (parsed.filter) {
        WebUrlConsts.Filter.Training -> ResultType.Training
        WebUrlConsts.Filter.Test -> ResultType.Test
        WebUrlConsts.Filter.Survey -> ResultType.Survey
        WebUrlConsts.Filter.Events -> ResultType.Events
        WebUrlConsts.Filter.LearningPrograms -> ResultType.LearningPrograms
        WebUrlConsts.Filter.None,
          null -> ResultType.None
      }

      // These strings equal the WebUrlConsts segment values.
      val tab = when (parsed.tab) {
        WebUrlConsts.Tab.LEARNING -> "learning"
        WebUrlConsts.Tab.CERTIFICATES -> "certificates"
        WebUrlConsts.Tab.KPI -> "kpi"
      }

      startHomeScreen(tab = tab, filter = resultType)
    } ?: addScreenToBuffer { startHomeScreen() }
  }

  private fun startHomeScreen(tab: String? = null, filter: ResultType = ResultType.None) {
    setRoot(MainResultScreen::class.java, MainResultsScreenArguments(filter, tab))
  }
}

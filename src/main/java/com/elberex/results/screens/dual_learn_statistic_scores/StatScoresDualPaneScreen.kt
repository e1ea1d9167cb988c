/*
 * A plain screen for the scores pane of learning statistics.
 */
package com.elberex.results.screens.dual_learn_statistic_scores

import com.elberex.core.screens.plain.PlainScreen

class StatScoresDualPaneScreen : PlainScreen()

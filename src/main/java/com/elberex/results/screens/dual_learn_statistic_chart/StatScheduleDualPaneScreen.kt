/*
 * A plain screen for the schedule pane of learning statistics.
 */
package com.elberex.results.screens.dual_learn_statistic_chart

import com.elberex.core.screens.plain.PlainScreen

class StatScheduleDualPaneScreen : PlainScreen()

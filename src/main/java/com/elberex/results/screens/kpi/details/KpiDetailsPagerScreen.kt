/*
 * Arguments with an optional KPI category id, and a plain pager screen for KPI details.
 */
package com.elberex.results.screens.kpi.details

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class KpiDetailsScreenArguments(val kpiCategoryId: Int?) : ScreenArguments

class KpiDetailsPagerScreen : PlainScreen()

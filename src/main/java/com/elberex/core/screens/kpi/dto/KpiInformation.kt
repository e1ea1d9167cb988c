package com.elberex.core.screens.kpi.dto

import com.elberex.core.data.common.KpiSettings
import com.elberex.core.view.results_widget.WidgetData

/** The KPI widget: the user's KPI values and the module's settings. */
class KpiInformation(val items: List<Item>?, var kpiSettings: KpiSettings?) : WidgetData {
    class Item(val name: String?, val plan: Double?, val fact: Double?)
}

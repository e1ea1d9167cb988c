package com.elberex.core.data.common

/** The KPI module's default settings (what the KPI widget shows). */
class KpiSettings(val showPlan: Boolean? = null, val showFact: Boolean? = null)

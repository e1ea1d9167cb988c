/*
 * Shared segment names, query key and enums for the results deeplinks; Filter names go into URLs
 * as written, so renaming one changes the links.
 */
package com.elberex.results.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts

object WebUrlConsts : BaseWebUrlConsts() {
  const val SEGMENT_LEARNING = "learning"
  const val SEGMENT_CERTIFICATES = "certificates"
  const val SEGMENT_KPI = "kpi"
  const val QUERY_FILTER = "filter"

  enum class Tab {
    LEARNING,
    CERTIFICATES,
    KPI,
  }

  enum class Filter {
    None,
    Training,
    Test,
    Survey,
    Events,
    LearningPrograms,
  }
}

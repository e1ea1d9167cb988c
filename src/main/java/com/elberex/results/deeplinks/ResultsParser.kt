/*
 * Turns a results deeplink into ResultsParsedData by reading the next path segment as the tab and
 * the filter query as a Filter constant.
 */
package com.elberex.results.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser
import com.elberex.results.deeplinks.WebUrlConsts.QUERY_FILTER
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_CERTIFICATES
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_KPI
import com.elberex.results.deeplinks.WebUrlConsts.Tab.CERTIFICATES
import com.elberex.results.deeplinks.WebUrlConsts.Tab.KPI
import com.elberex.results.deeplinks.WebUrlConsts.Tab.LEARNING

internal class ResultsParser : LinkParser<ResultsParsedData> {
  override fun parse(deeplink: Deeplink): ResultsParsedData {
    // With no segment left the defaults apply. Any segment other than kpi or certificates,
    // learning or unknown alike, selects LEARNING. When a segment exists but no filter query does,
    // filter is null rather than None.
    val tabSegment = deeplink.getNextSegmentOrNull()
    return if (tabSegment != null) {
      val tab = when (tabSegment) {
        SEGMENT_KPI -> KPI
        SEGMENT_CERTIFICATES -> CERTIFICATES
        else -> LEARNING
      }
      // The filter's name matches in any case; an unknown name gives None.
      val filter = deeplink.getQueryOrNull(QUERY_FILTER)?.let { query ->
        WebUrlConsts.Filter.values().firstOrNull { it.name.equals(query, ignoreCase = true) } ?: WebUrlConsts.Filter.None
      }
      ResultsParsedData(deeplink, tab, filter)
    } else {
      ResultsParsedData(deeplink)
    }
  }
}

/*
 * Rewrites my-results links into the web URL form. forType accepts a link only when its segment is
 * my-results; convert picks certificates, kpi or learning by pattern, builds a new Url from webUrl
 * with the converter's type, the support configuration id and the tab segment, and returns null
 * for anything else. Unless the state is KILLED_APP, the result also carries the clear-stack
 * query.
 */
package com.elberex.results.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.ApplicationState.KILLED_APP
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter
import com.elberex.results.deeplinks.WebUrlConsts.QUERY_FILTER
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_CERTIFICATES
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_KPI
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_LEARNING

internal class ResultsUrlConverter : UrlConverter("results") {

  companion object {
    private const val RESULTS = "my-results"
  }

  override fun forType(segment: String?) = RESULTS == segment

  override fun convert(
    url: Url,
    state: ApplicationState
  ): Url? = when {
    url.like("$RESULTS/${WebUrlConsts.SEGMENT_CERTIFICATES}") -> Url(webUrl)
      .apply {
        addPathSegments(type, supportConfiguration?.id.toString(), SEGMENT_CERTIFICATES)
        if (state != KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
      }

    url.like("$RESULTS/${WebUrlConsts.SEGMENT_KPI}") -> Url(webUrl)
      .apply {
        addPathSegments(type,supportConfiguration?.id.toString(), SEGMENT_KPI)
        if (state != KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
      }

    url.like("$RESULTS/${WebUrlConsts.SEGMENT_LEARNING}") ||
    url.like(RESULTS) -> Url(webUrl)
      .apply {
        addPathSegments(type,supportConfiguration?.id.toString(), SEGMENT_LEARNING)
        // Only the learning branch carries the filter over, copying its raw value; a bare
        // my-results link lands here too. Example: my-results?filter=Test becomes type, id,
        // learning with filter=Test.
        val filter = url.queries[QUERY_FILTER]
        if (filter != null) {
          addQuery(QUERY_FILTER, filter)
        }
        if (state != KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
      }

    else -> null
  }
}

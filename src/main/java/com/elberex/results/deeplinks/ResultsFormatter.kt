/*
 * Builds the results deeplink URL: appends the tab's path segment, adds the filter's enum name as
 * a query when a filter is set, marks single-screen mode when asked, and returns the URL string.
 */
package com.elberex.results.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.Url
import com.elberex.results.deeplinks.WebUrlConsts.QUERY_FILTER
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_CERTIFICATES
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_KPI
import com.elberex.results.deeplinks.WebUrlConsts.SEGMENT_LEARNING
import com.elberex.results.deeplinks.WebUrlConsts.Tab.CERTIFICATES
import com.elberex.results.deeplinks.WebUrlConsts.Tab.KPI
import com.elberex.results.deeplinks.WebUrlConsts.Tab.LEARNING

internal class ResultsFormatter : RouterFormatter<ResultsFormatterArguments>() {

  override fun formatArguments(data: ResultsFormatterArguments, url: Url): String {
    when (data.tab) {
      LEARNING -> url.addPathSegment(SEGMENT_LEARNING)
      CERTIFICATES -> url.addPathSegment(SEGMENT_CERTIFICATES)
      KPI -> url.addPathSegment(SEGMENT_KPI)
    }

    // The default filter None is still written as "None"; only an explicit null leaves the query
    // out. ResultsParser reads the name back ignoring case.
    data.filter?.let { url.addQuery(QUERY_FILTER, it.name) }

    if (data.singleScreen) url.addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN,  true)

    return url.getStringUrl()
  }

}

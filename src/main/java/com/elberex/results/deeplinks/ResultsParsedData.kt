/*
 * Carries what ResultsParser extracts from a results deeplink; the defaults, learning tab and
 * filter None, are what a deeplink without a tab segment produces.
 */
package com.elberex.results.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.ParsedData
import com.elberex.results.deeplinks.WebUrlConsts.Filter
import com.elberex.results.deeplinks.WebUrlConsts.Filter.None
import com.elberex.results.deeplinks.WebUrlConsts.Tab
import com.elberex.results.deeplinks.WebUrlConsts.Tab.LEARNING

internal class ResultsParsedData(
  deeplink: Deeplink,
  val tab: Tab = LEARNING,
  val filter: Filter? = None
) : ParsedData(deeplink)

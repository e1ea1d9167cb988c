/*
 * Inputs for ResultsFormatter: the module id goes to the base class, and tab, filter and
 * single-screen flag default to the learning tab, filter None and off.
 */
package com.elberex.results.deeplinks

import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.results.deeplinks.WebUrlConsts.Filter
import com.elberex.results.deeplinks.WebUrlConsts.Filter.None
import com.elberex.results.deeplinks.WebUrlConsts.Tab
import com.elberex.results.deeplinks.WebUrlConsts.Tab.LEARNING

internal class ResultsFormatterArguments(
  moduleId: Int,
  val tab: Tab = LEARNING,
  val filter: Filter? = None,
  val singleScreen: Boolean = false
) : RouterFormatterArguments(moduleId)

/*
 * Carries the favorites count and screen-opened flag as widget data; the no-argument form uses -1
 * and false.
 */
package com.elberex.core.view.results_widget

class WidgetDataWrapper(val favoritesCount: Int, val wasOpenedFavoritesScreen : Boolean) : WidgetData {
  constructor() : this(-1, false)
}

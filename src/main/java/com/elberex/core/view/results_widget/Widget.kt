/*
 * Holds a widget's identity, order, type and replaceable data; the secondary constructors build
 * placeholder widgets.
 */
package com.elberex.core.view.results_widget

open class Widget(
  val id: Int,
  val name: String,
  val order: Int,
  val type: String,
  open var data: WidgetData
) {

  constructor() : this(-1, "", -1, "", WidgetDataWrapper())

  /**
   * Builds a placeholder whose data carries only the favorites count and the screen-opened flag.
   */
  constructor(favoritesCount: Int, wasOpenedFavoritesScreen: Boolean) : this(-1, "", -1, "", WidgetDataWrapper(favoritesCount, wasOpenedFavoritesScreen))
}

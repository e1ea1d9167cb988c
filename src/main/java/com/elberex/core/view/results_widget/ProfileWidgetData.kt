/*
 * Holds one profile entry's fields as WidgetData, so it can fill a Widget's data slot.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile

class ProfileWidgetData @Suppress("unused") constructor(
  val id: Int,
  val name: String?,
  val lastName: String?,
  val avatar: ApiFile?,
  val lastActive: Long,
  val item: Any?,
  val isFavorite: Int?
) : WidgetData

/*
 * Holds one favorite entry's fields as plain values, with entityId, entityType and order always
 * present and every other field nullable. The companion keeps the string codes for entity kinds.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.Image

@Suppress("unused")
class FavoriteWidgetDto(
  val categoryId: Int?,
  val chiefEmail: String?,
  val chiefName: String?,
  val duration: Int?,
  val entityId: Int,
  val entityType: String,
  val image: Image?,
  val imageWide: com.elberex.core.data.api.Image?,
  val isChecked: Int?,
  val isChecking: Int?,
  val isDirectSubordinate: Int?,
  val isNew: Int?,
  val isRating: Int?,
  val isRequired: Int?,
  val liked: Int?,
  val likes: Int?,
  val name: String?,
  val order: Int,
  val price: Long?,
  val progressStatus: String?,
  val startDate: Long?,
  val subcategoryId: Int?,
  val type: Any?,
  val url: String?,
  val urlTitle: String?,
  val useIntegrationToken: Int?,
  val video: Video?,
  val viewed: Int?,
  val views: Int?,
  val visitType: Int?
) {
  /**
   * These are const, so they are compile-time strings and can be used directly as when branches or
   * annotation arguments.
   */
  companion object{
    const val TYPE_TEST = "test"
    const val TYPE_EVENT = "event"
    const val TYPE_COMPETENCY = "competency_test"
    const val TYPE_TASK = "task"
    const val TYPE_TEAM = "team"
    const val TYPE_LEARNING_PROGRAM = "learning_program"
    const val TYPE_INFO_MATERIAL = "info"
    const val TYPE_INFO_CATEGORY = "info_category"
    const val TYPE_DISCOVER = "discover"
    const val TYPE_INTERVIEW = "interview"
    const val TYPE_SHOP_PRODUCT = "shop_product"
  }
}

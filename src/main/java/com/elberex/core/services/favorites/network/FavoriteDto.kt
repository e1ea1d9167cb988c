/*
 * Carries one favorite entry as returned by the network layer, with optional catalogue, schedule,
 * video, price and chief details next to the required entity id, type and order.
 */
package com.elberex.core.services.favorites.network

import com.elberex.core.data.api.Image

class FavoriteDto(
    val entityId: Int,
    val entityType: String,
    val name: String?,
    val order: Int,
    val image: Image?,
    val categoryId: Int?,
    val categoryName: String?,
    val levelId: Int?,
    val levelName: String?,
    val subcategoryId: Int?,
    val subcategoryName: String?,
    val startDate: Long?,
    val type: Int?,
    val video: VideoQualityDto?,
    val price: Long?,
    val chiefEmail: String?,
    val chiefName: String?,
    private val isDirectSubordinate: Int?
) {
    /**
     * Exposes the private field under an is-prefixed function name; the value is an Int, not a
     * Boolean, and may be null.
     */
    fun isDirectSubordinate(): Int? = isDirectSubordinate

    /**
     * Entity type strings; FavoritesApiService passes only these on as a type filter.
     */
    companion object {
        const val TYPE_LEARNING_PROGRAM = "learning_program"
        const val TYPE_DISCOVER = "discover"
        const val TYPE_INFO_MATERIAL = "info"
        const val TYPE_COMPETENCY = "competency_test"
        const val TYPE_EVENT = "event"
        const val TYPE_INTERVIEW = "interview"
        const val TYPE_TEAM = "team"
        const val TYPE_INFO_CATEGORY = "info_category"
        const val TYPE_TASK = "task"
        const val TYPE_TEST = "test"
        const val TYPE_SHOP_PRODUCT = "shop_product"
    }
}

package com.elberex.discover.data.beans

import com.elberex.discover.data.dto.get.DiscoverCategoryDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A category of videos; categories sort by their order. Its videos are kept in their own table.
 */
@DatabaseTable
class DiscoverCategoryBean() : Comparable<DiscoverCategoryBean> {

    @DatabaseField(id = true)
    var id: Int = 0

    @DatabaseField
    var name: String? = null

    @DatabaseField
    var order: Int = 0

    val discovers: MutableList<DiscoverBean> = mutableListOf()

    constructor(dto: DiscoverCategoryDTO) : this() {
        id = dto.id
        name = dto.name
        order = dto.order
    }

    override fun compareTo(other: DiscoverCategoryBean): Int = order.compareTo(other.order)
}

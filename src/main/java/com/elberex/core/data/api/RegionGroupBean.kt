package com.elberex.core.data.api

/**
 * The region of the user, with the city inside it: {"id", "name", "city": {"id", "name"}}.
 */
class RegionGroupBean(
    id: Int = 0,
    name: String? = null,
    val city: GroupBean = GroupBean()
) : GroupBean(id, name)

package com.elberex.core.data.api

import java.io.Serializable

/**
 * A group the user belongs to (region, city, team, ...): its id and its name.
 */
open class GroupBean(
    val id: Int = 0,
    val name: String? = null
) : Serializable {

    override fun equals(other: Any?): Boolean =
        other is GroupBean && other.javaClass == javaClass && id == other.id && name == other.name

    override fun hashCode(): Int = 31 * id + (name?.hashCode() ?: 0)

    override fun toString(): String = "GroupBean(id=$id, name=$name)"
}

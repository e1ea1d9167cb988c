package com.elberex.core.services.isnew

/**
 * Materials whose "new" mark the user has cleared (by opening them), by id.
 */
data class IsNewDto(
    val ids: List<Int> = emptyList()
)

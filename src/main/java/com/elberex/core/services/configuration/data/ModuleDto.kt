package com.elberex.core.services.configuration.data

import com.elberex.core.data.api.ApiFile

/**
 * A module of the app as the server lists it (GET modules): {"id", "type", "title", "order",
 * "sort", "is_available", "icon": {"url", "size"}, "link", "default_settings": {...}}.
 */
data class ModuleDto(
    val id: Int = 0,
    val type: String? = null,
    val title: String? = null,
    val order: Int? = null,
    val sort: Int? = null,
    val isAvailable: Boolean? = null,
    val icon: ApiFile? = null,
    val link: String? = null,
    val defaultSettings: Map<String, Any?>? = null
)

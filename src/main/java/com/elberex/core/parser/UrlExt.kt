package com.elberex.core.parser

/**
 * True when the module link (web path, type, id, ...) names more than the module: a screen
 * inside it.
 */
fun hasAdditionalInfo(url: Url): Boolean = url.pathSegments.size > MODULE_LINK_SEGMENTS

/** Web path, module type and module id. */
private const val MODULE_LINK_SEGMENTS = 3

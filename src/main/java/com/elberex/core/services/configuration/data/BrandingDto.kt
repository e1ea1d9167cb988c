package com.elberex.core.services.configuration.data

import java.io.Serializable

/** The company's branding: {"domain"}, the host of its own web address. */
data class BrandingDto(
    val domain: String? = null
) : Serializable

package com.elberex.core.services.configuration.data

import com.elberex.core.data.api.Image

/**
 * The configuration of the company as the server sends it (GET companies/{id}/configuration):
 * {"company", "logo", "branding", "support", "settings": {key: value}, "auth_types": [...],
 * "registration_enabled", "news_feed_enabled", "can_interrupt_test"}.
 */
data class ConfigurationDto(
    val company: CompanyDto? = null,
    val logo: Image? = null,
    val branding: BrandingDto? = null,
    val support: SupportDto? = null,
    val settings: Map<String, String?>? = null,
    val authTypes: List<AuthTypeDto>? = null,
    val registrationEnabled: Boolean? = null,
    val newsFeedEnabled: Boolean? = null,
    val canInterruptTest: Boolean? = null
)

package com.elberex.core.services.configuration.data

import java.io.Serializable

/**
 * The ways to reach the company's support: {"mail", "phone", "faq", "telegram", "intercom_key",
 * "intercom_app_id"}; each may be missing.
 */
data class SupportDto(
    val mail: String? = null,
    val phone: String? = null,
    val faq: String? = null,
    val telegram: String? = null,
    val intercomKey: String? = null,
    val intercomAppId: String? = null
) : Serializable

package com.elberex.core.providers

import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/**
 * The order in which the contacts are verified: "phone" and "email", as the company's setting
 * "verification_fields_order" lists them (e.g. "email,phone"); phone first when the setting is
 * missing. A name missing from the setting comes after the listed ones.
 */
class VerificationFieldsOrderProvider @Inject constructor(
    private val configurationManager: ConfigurationManager
) {

    fun get(): List<String> {
        val configured = configurationManager.getSetting(SETTING)
            ?.split(',')
            ?.map { it.trim() }
            ?.filter { it in DEFAULT_ORDER }
            ?.distinct()
            .orEmpty()
        return configured + DEFAULT_ORDER.filter { it !in configured }
    }

    companion object {
        const val SETTING = "verification_fields_order"
        val DEFAULT_ORDER = listOf("phone", "email")
    }
}

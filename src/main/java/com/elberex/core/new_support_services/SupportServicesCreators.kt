package com.elberex.core.new_support_services

/**
 * The support services creators of the module types the app knows, one per type.
 */
class SupportServicesCreators(private val creators: List<SupportServicesCreator>) {

    /**
     * The creator for the module type, or null when the app has none for it.
     */
    fun forType(type: String?): SupportServicesCreator? = creators.firstOrNull { it.getType() == type }
}

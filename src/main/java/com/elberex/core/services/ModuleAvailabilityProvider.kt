package com.elberex.core.services

/**
 * Whether a module may be opened by the user: it is configured, available, and the user has
 * access to it.
 */
interface ModuleAvailabilityProvider {

    /** By the module's id. */
    fun isModuleAvailable(moduleId: Int): Boolean

    /** By the module's type ("tasks", "messages", ...). */
    fun isModuleAvailable(type: String): Boolean
}

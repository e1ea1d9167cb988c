package com.elberex.services

import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule
import com.elberex.core.services.configuration.listeners.MyTeamAccessConfigurationListener

import javax.inject.Inject

/**
 * A module can be opened when the configuration lists it as available; My Team also needs the
 * user's access to it (a manager of a company that offers it).
 */
class ModuleAvailabilityProviderImpl @Inject constructor(
    private val configurationManager: ConfigurationManager
) : ModuleAvailabilityProvider {

    override fun isModuleAvailable(moduleId: Int): Boolean =
        isAvailable(configurationManager.getModuleConfiguration(moduleId))

    override fun isModuleAvailable(type: String): Boolean =
        isAvailable(configurationManager.getSupportModuleConfiguration(type))

    private fun isAvailable(module: ConfigurationModule?): Boolean {
        if (module == null || !module.isAvailable) {
            return false
        }
        return module.type != MyTeamAccessConfigurationListener.TEAM_MODULE_TYPE ||
                MyTeamAccessConfigurationListener.hasAccess()
    }
}

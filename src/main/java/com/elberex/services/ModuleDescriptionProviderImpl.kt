package com.elberex.services

import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.module.AndroidModuleDescription

import javax.inject.Inject

/**
 * The description of the configured module of a type, as its support services made it.
 */
class ModuleDescriptionProviderImpl @Inject constructor(
    private val configurationManager: ConfigurationManager,
    private val supportServicesStore: SupportServicesStore
) : ModuleDescriptionProvider {

    override fun getModuleDescription(type: String): AndroidModuleDescription? =
        configurationManager.getSupportModuleConfiguration(type)?.let { supportServicesStore.getDescription(it.id) }
}

/*
 * Turns a module id into a link of the form base/type/id, where base is the injected web deeplink
 * URL and type and id come from the module's configuration.
 */
package com.elberex.core.parser

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.WebUrlDeeplink
import com.elberex.core.services.configuration.ConfigurationManager

/**
 * Converts data to a module link
 * **/
class ModuleLinkFormatter : LinkFormatter<Int> {

    private val webUrl: String by lazy {
        BaseApp.getApplication().assembly.getNamedInstance(String::class.java, WebUrlDeeplink::class.java)
    }

    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    override fun format(data: Int): String {
        // An id with no configuration falls back to the first visible module.
        val configuration = configurationManager.getModuleConfiguration(data) ?: configurationManager.getFirstVisibleModule()
        return "$webUrl${configuration.type}/${configuration.id}"
    }

}

/*
 * Turns a module type and an optional path into a module link and hands it to the module manager.
 * The configuration manager and the web URL are looked up in the app's assembly on first use and
 * then kept.
 */
package com.elberex

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.WebUrlDeeplink
import com.elberex.core.module.ModuleNavigation
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.modules.ModuleManager

/**
 * Opens configured modules by their type through the app's module links
 * (webUrl + type/moduleId[/path]).
 */
class ElberexModuleNavigation(private val moduleManager: ModuleManager) : ModuleNavigation {

    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    private val webUrl: String by lazy {
        BaseApp.getApplication().assembly.getNamedInstance(String::class.java, WebUrlDeeplink::class.java)
    }

    override fun openModule(type: String, path: String): Boolean {
        // A type with no configuration forwards nothing.
        val module = configurationManager.getSupportModuleConfiguration(type) ?: return false
        // The type is appended straight after webUrl, so any separator must already end it. For
        // example, type "evaluations", id 5 and path "/tests/3" give webUrl +
        // "evaluations/5/tests/3".
        val link = StringBuilder(webUrl).append(type).append('/').append(module.id)
        if (path.isNotEmpty()) {
            // Only leading slashes are removed, so no double slash follows the id.
            link.append('/').append(path.trimStart('/'))
        }
        moduleManager.forward(link.toString())
        return true
    }
}

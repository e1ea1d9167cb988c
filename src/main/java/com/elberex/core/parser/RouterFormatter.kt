package com.elberex.core.parser

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.WebUrlDeeplink
import com.elberex.core.services.configuration.ConfigurationManager

/**
 * Writes links into a module: the app's web address, the module's type and id (from the
 * configuration), then what the subclass adds for the screen to open.
 */
abstract class RouterFormatter<T : RouterFormatterArguments> : LinkFormatter<T> {

    protected val webUrl: String by lazy {
        BaseApp.getApplication().assembly.getNamedInstance(String::class.java, WebUrlDeeplink::class.java)
    }

    protected val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    /**
     * Adds the screen's segments and queries to the module's link and returns it as text.
     */
    abstract fun formatArguments(data: T, url: Url): String

    override fun format(data: T): String {
        val module = configurationManager.getModuleConfiguration(data.moduleId)
            ?: configurationManager.getFirstVisibleModule()
        val url = Url(webUrl)
        url.addPathSegments(module.type, module.id.toString())
        return formatArguments(data, url)
    }
}

/*
 * Base for converters that map an incoming link of one module type to an app URL, tagging it with
 * navigation queries by app state. Subclasses implement convert; callers use convertUrlOrDefault,
 * which does nothing unless the configuration supports the type, then validates the converted
 * module id, else falls back to copying a "/type/id" link onto the web deeplink base.
 */
package com.elberex.core.parser

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.WebUrlDeeplink
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule

abstract class UrlConverter(val type: String) {

    protected val webUrl: String by lazy {
        BaseApp.getApplication().assembly.getNamedInstance(String::class.java, WebUrlDeeplink::class.java)
    }

    protected val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    protected val supportConfiguration: ConfigurationModule? by lazy {
        configurationManager.getSupportModuleConfiguration(type)
    }

    open fun forType(segment: String?): Boolean = segment == type

    /**
     * Converts the link if it matches the type of converter
     * **/
    abstract fun convert(url: Url, state: ApplicationState): Url?

    /**
     * Converts the link if it matches the type of converter or find type in current configuration
     *
     * **/
    fun convertUrlOrDefault(url: Url, state: ApplicationState): Url? {
        if (supportConfiguration == null) {
            return null
        }
        val converted = convert(url, state)?.also { convertedUrl ->
            url.queries.forEach {
                convertedUrl.addQuery(it.key, it.value)
            }
            if (state == ApplicationState.MINIMIZED_APP || state == ApplicationState.OPENED_APP)
                convertedUrl.addQuery("isSkipHomeScreen", true)
            if (state == ApplicationState.KILLED_APP) {
                convertedUrl.addQuery("isReplaceScreen", true)
            }
        }?.takeIf {
            // The converted URL must have a numeric third segment naming a configured module, else
            // it is discarded and the fallback runs; fewer than three segments throws.
            val moduleId = it.pathSegments[2].toIntOrNull()
            if (moduleId != null) {
                configurationManager.getModuleConfiguration(moduleId) != null
            } else {
                false
            }
        } ?: let {
            // Fallback accepts only "/type/{int}" with a configured id, e.g. segments [type, 7];
            // the like check runs first so toInt is only reached for segments isNumber accepts.
            if (url.like("/" + this.type + "/{int}") && configurationManager.getModuleConfiguration(url.pathSegments[1].toInt()) != null) {
                val defaultConvert = Url(webUrl)
                defaultConvert.pathSegments.addAll(url.pathSegments)
                defaultConvert.queries.putAll(url.queries)
                // A killed app gets no navigation query here; otherwise hasAdditionalInfo picks
                // isSkipHomeScreen over isReplaceScreen.
                if(state != ApplicationState.KILLED_APP) {
                    if (hasAdditionalInfo(defaultConvert)) {
                        defaultConvert.addQuery("isSkipHomeScreen", true)
                    } else {
                        defaultConvert.addQuery("isReplaceScreen", true)
                    }
                }
                defaultConvert
            } else {
                null
            }
        }
        return converted
    }
}

package com.elberex.core.parser

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.WebUrlDeeplink
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Singleton

/**
 * Parses the "modules" link
 *
 * **/
@Singleton
class ModuleLinkParser : LinkParser<ModuleParsedData> {

    private val webUrl: String by lazy {
        BaseApp.getApplication().assembly.getNamedInstance(String::class.java, WebUrlDeeplink::class.java)
    }

    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    /**
     * Parses the link with the Deeplink parameter
     * @param deeplink module link
     * **/
    override fun parse(deeplink: Deeplink): ModuleParsedData {

        if (deeplink.getNextSegmentOrNull() != null) {
            val moduleType = deeplink.getNextSegmentOrNull()
            if (moduleType != null) {
                val moduleId = deeplink.getNextSegmentOrNull()?.toIntOrNull()
                if (moduleId != null) {
                    val isClearStack = deeplink.getQueryOrNull(BaseWebUrlConsts.QUERY_CLEAR_STACK)?.toBoolean() ?: false
                    return ModuleParsedData(
                        deeplink = deeplink,
                        moduleType = moduleType,
                        moduleId = moduleId,
                        isClearStack = isClearStack
                    )
                }
            }
        }
        // Without a numeric module id, falls back to the dashboard, or to the first visible module
        // if there is no dashboard
        return ModuleParsedData(
            deeplink = Deeplink(webUrl),
            moduleType = "dashboard",
            moduleId = configurationManager.getSupportModuleConfiguration("dashboard")?.id ?: configurationManager.getFirstVisibleModule().id
        )
    }
}

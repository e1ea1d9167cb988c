/*
 * Builds the navigation drawer's module entries from the configuration. getModules takes the
 * available configured modules, drops the profile type and any module the availability provider
 * rejects, converts each through toMenuItem and sorts the result by order. Titles fall back to a
 * localized default per type, and new counts come from the module's event manager.
 */
package com.elberex.view.menu

import android.content.Context

import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule

/**
 * The drawer entries of the configured modules that are available to the user. The profile
 * ("dashboard") is the drawer's header, so it has no entry of its own.
 */
class ConfigurationMenuItemProvider : MenuItemProvider {

    /**
     * Both getters fetch from the application on every access, so nothing is captured when the
     * provider is constructed.
     */
    private val assembly
        get() = BaseApp.getApplication().assembly

    private val context: Context
        get() = BaseApp.getApplication()

    override fun getModules(): List<MenuItem> {
        val availability = assembly.getInstance(ModuleAvailabilityProvider::class.java)
        // Sorting runs after mapping, on MenuItem.order, taken from order or else sort; sortedBy
        // is stable, so equal orders keep the configuration's sequence.
        return assembly.getInstance(ConfigurationManager::class.java).getAvailableModules()
            .filter { it.type != PROFILE_TYPE && availability.isModuleAvailable(it.id) }
            .map { toMenuItem(it) }
            .sortedBy { it.order }
    }

    /**
     * A module with no event manager in the store counts as 0 new.
     */
    override fun getNewCount(moduleId: Int): Int =
        assembly.getInstance(SupportServicesStore::class.java).getEventManager(moduleId)?.getIsNewCount() ?: 0

    private fun toMenuItem(module: ConfigurationModule): MenuItem {
        val isLink = module.type == LINKS_TYPE
        // A null or blank title falls back to defaultTitle. An icon whose url is null or empty is
        // dropped, and link is kept only for a links module with a non-blank link.
        return MenuItem(
            id = module.id,
            moduleId = module.id,
            type = module.type,
            title = module.title?.takeIf { it.isNotBlank() } ?: defaultTitle(module.type),
            order = module.order ?: module.sort,
            iconRes = if (isLink) R.drawable.app_ic_menu_link else R.drawable.app_ic_menu_module,
            newCount = getNewCount(module.id),
            icon = module.icon?.takeIf { !it.url.isNullOrEmpty() },
            link = if (isLink) module.link?.takeIf { it.isNotBlank() } else null
        )
    }

    /**
     * Unknown types show their raw type string: a module of type "quiz" with no title is titled
     * "quiz".
     */
    private fun defaultTitle(type: String): String = DEFAULT_TITLES[type]?.let { context.getString(it) } ?: type

    private companion object {
        const val PROFILE_TYPE = "dashboard"
        const val LINKS_TYPE = "links"

        val DEFAULT_TITLES = mapOf(
            "dashboard" to R.string.app_module_title_dashboard,
            "discovers" to R.string.app_module_title_discovers,
            "messages" to R.string.app_module_title_messages,
            "evaluations" to R.string.app_module_title_evaluations,
            "infos" to R.string.app_module_title_infos,
            "team" to R.string.app_module_title_team,
            "trainings" to R.string.app_module_title_trainings,
            "learning_programs" to R.string.app_module_title_learning_programs,
            "achievements" to R.string.app_module_title_achievements,
            "results" to R.string.app_module_title_results,
            "shop" to R.string.app_module_title_shop,
            "events" to R.string.app_module_title_events,
            "tasks" to R.string.app_module_title_tasks,
            "links" to R.string.app_module_title_links
        )
    }
}

/*
 * Builds the sorted list of filter entries for a set of content types, keeping only types whose
 * configuration module is available. getFiltersByContentType maps each content type to a module
 * type through getModuleTypeByContentType, looks that type up among the available modules, and
 * takes each entry's title from getContentTypeTitle.
 */
package com.elberex.core.providers

import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.ConfigurationModule
import com.elberex.core.takeNotEmpty
import com.elberex.core.utils.CoreStringProvider
import com.elberex.core.di.lazyInject

class FilterByContentTypeProvider {
    private val configurationManager: ConfigurationManager by lazyInject()
    private val stringProvider: CoreStringProvider by lazyInject()

    /**
     * The result follows module order, not input order. A missing order counts as 0, and sortedBy
     * is stable, so ties keep input order. Unknown types and types whose module is absent or
     * unavailable are dropped. A type repeated in the input yields repeated items.
     */
    fun getFiltersByContentType(filters: List<String>): List<FilterItem> {
        val filtersToModule = filters.map {
            Pair(it, getModuleTypeByContentType(it))
        }
        // If two available modules share a type, associateBy keeps the last one.
        val availableModulesMap = configurationManager.configuration.modules.filter {
            it.isAvailable()
        }.associateBy { it.type }
        val filterToConfigModule = filtersToModule.map {
            Pair(it.first, availableModulesMap[it.second])
        }.toMap()
        return filters.mapNotNull { if (filterToConfigModule[it] != null) Pair(it, filterToConfigModule[it]) else null}
                .map {
                    FilterItem(it.second!!.id, it.first, getContentTypeTitle(it.first, it.second!!) ?: "", it.second!!.order ?: 0)
                }.sortedBy { it.order }
    }

    private fun getContentTypeTitle(type: String, configurationBean: ConfigurationModule): String? {
        // "tests" and "interviews" ignore the module title and always use string resources. The
        // other four types prefer a non-empty module title and fall back to a resource. Any other
        // type gives null, which the caller turns into "".
        return when(type) {
            "task" -> takeNotEmpty(configurationBean.title) ?: stringProvider.tasksFilterTitle
            "tests" -> stringProvider.testsFilterTitle
            "events" -> takeNotEmpty(configurationBean.title) ?: stringProvider.eventsFilterTitle
            "interviews" -> stringProvider.surveysFilterTitle
            "trainings" -> takeNotEmpty(configurationBean.title) ?: stringProvider.learnFilterTitle
            "learning_programs" -> takeNotEmpty(configurationBean.title) ?: stringProvider.programsFilterTitle
            else -> null
        }
    }

    private fun getModuleTypeByContentType(type: String): String? {
        // "tests" and "interviews" both resolve to "evaluations", so both items carry the same
        // module id when that module is available.
        return when(type) {
            "task" -> "tasks"
            "tests" -> "evaluations"
            "events" -> "events"
            "interviews" -> "evaluations"
            "trainings" -> "trainings"
            "learning_programs" -> "learning_programs"
            else -> null
        }
    }
}

/*
 * Holds the app's current configuration and keeps it in step with the server and local storage.
 * The first read builds it from the stored configuration plus the stored modules sorted by sort,
 * and later reads return that cached bean until an update replaces it or deleteConfiguration
 * clears it. updateConfiguration and updateModules fetch fresh data, store it and push the result
 * to registered listeners; on an API error they still notify with stored data and then throw
 * CodeException. Module lookups and the menu list read from the cached bean.
 */
package com.elberex.core.services.configuration

import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.services.CodeException
import com.elberex.core.services.configuration.api.ConfigurationApiService
import com.elberex.core.services.configuration.data.ConfigurationBean
import javax.inject.Singleton

@Singleton
class ConfigurationManager {

    private val configurationProvider: ConfigurationProvider by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationProvider::class.java)
    }

    private val modulesProvider: ModulesProvider by lazy {
        BaseApp.getApplication().assembly.getInstance(ModulesProvider::class.java)
    }

    private val apiService: ConfigurationApiService by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationApiService::class.java)
    }

    private val companyId: Int by lazy {
        BaseApp.getApplication().assembly.getNamedInstance(Int::class.javaObjectType, CompanyId::class.java)
    }

    private var lastConfigurationBean: ConfigurationBean? = null

    /**
     * Declared before the init block so it already exists when the first getConfiguration call
     * notifies listeners.
     */
    private val listeners: MutableList<ConfigurationChangeListener> = mutableListOf()

    init {
        lastConfigurationBean = getConfiguration()
    }

    suspend fun updateConfiguration() {
        val response = apiService.updateConfig(companyId)
        // If the response carries neither an error nor a success, nothing is stored or notified.
        response.error?.let {
            notifyConfigurationChanged(configurationProvider.getLastConfiguration())
            throw CodeException(it.code, it.message)
        } ?: response.success?.let {
            ConfigurationBean(it).let { b ->
                configurationProvider.addObject(b)
                notifyConfigurationChanged(b)
            }
        }
    }

    suspend fun updateModules() {
        val response = apiService.getModules()
        val configurationBean = getConfiguration()

        response.error?.let {
            // Falls back to the stored modules so listeners still receive a complete bean before
            // the exception is thrown.
            configurationBean.modules = modulesProvider.list
                .sortedBy { module -> module.sort }
            notifyConfigurationChanged(configurationBean)
            throw CodeException(it.code, it.message)
        } ?: response.success?.let {
            val modules = it.map { dto ->
                ConfigurationModule(dto)
            }
            modulesProvider.addList(modules)
            configurationBean.modules = modules.sortedBy { module -> module.sort }
            notifyConfigurationChanged(configurationBean)
        }
    }

    val configuration: ConfigurationBean get() = getConfiguration()

    /**
     * The configuration property already compiles to a JVM getter named getConfiguration, so this
     * function needs another JVM name to avoid a signature clash.
     */
    @JvmName("loadConfiguration")
    fun getConfiguration(): ConfigurationBean {
        // Builds only on the first call or after deleteConfiguration; notifying also stores the
        // result as lastConfigurationBean, so later calls return that same instance.
        return if (lastConfigurationBean == null) {
            val config = configurationProvider.getLastConfiguration()
            config.apply {
                modules = modulesProvider.list.sortedBy { module -> module.sort }
            }
            notifyConfigurationChanged(config)
            config
        } else lastConfigurationBean!!
    }

    fun getSetting(key: String): String? {
        return getConfiguration().settings[key]
    }

    fun hasConfiguration(): Boolean {
        return configurationProvider.isNotEmpty()
    }

    fun deleteConfiguration() {
        configurationProvider.deleteAll()
        lastConfigurationBean = null
    }

    fun getModuleConfiguration(id: Int): ConfigurationModule? {
        return getConfiguration().modules.find { module: ConfigurationModule -> module.id == id }
    }

    fun getAvailableModules(): List<ConfigurationModule> {
        return getConfiguration().modules
                .filter { module -> module.isAvailable && isVisible(module) }
                .sortedBy { module -> module.sort }
    }

    fun getFirstVisibleModule(): ConfigurationModule {
        // Throws NoSuchElementException when no module is both available and in the menu list.
        return getAvailableModules().first()
    }

    fun getSupportModuleConfiguration(type: String): ConfigurationModule? {
        return getConfiguration().modules.find { module -> module.type == type }
    }

    fun addOnConfigurationChangeListener(listener: ConfigurationChangeListener): ConfigurationManager {
        // The listener gets the current configuration at once and then every later change; adding
        // the same listener twice makes it fire twice, and remove drops only one occurrence.
        listener.onConfigurationChange(getConfiguration())
        listeners.add(listener)
        return this
    }

    private fun isVisible(module: ConfigurationModule) = menuVisibleModules
        .contains(module.type)

    fun removeOnConfigurationChangeListener(listener: ConfigurationChangeListener) {
        listeners.remove(listener)
    }

    private fun notifyConfigurationChanged(config: ConfigurationBean) {
        lastConfigurationBean = config
        listeners.forEach { it.onConfigurationChange(config) }
    }

    companion object {
        private val menuVisibleModules: List<String> = listOf(
            "dashboard",
            "discovers",
            "messages",
            "evaluations",
            "infos",
            "team",
            "trainings",
            "learning_programs",
            "achievements",
            "results",
            "shop",
            "events",
            "tasks",
            "links"
        )
    }
}

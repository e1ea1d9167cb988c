package com.elberex.core.services.configuration

import com.elberex.core.services.configuration.data.ConfigurationBean
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored configuration of the company (a single row).
 */
@Singleton
class ConfigurationProvider @Inject constructor(daoProvider: ConfigurationDaoProvider) :
    DaoExtender<Int, ConfigurationBean>(daoProvider, ConfigurationBean::class.java) {

    /**
     * The stored configuration, or an empty one (no modules, no settings) when none is stored.
     */
    fun getLastConfiguration(): ConfigurationBean =
        getObject(ConfigurationBean.SINGLE_ID) ?: ConfigurationBean()

    /**
     * Stores the configuration in place of the previous one.
     */
    override fun addObject(item: ConfigurationBean) {
        item.id = ConfigurationBean.SINGLE_ID
        super.addObject(item)
    }
}

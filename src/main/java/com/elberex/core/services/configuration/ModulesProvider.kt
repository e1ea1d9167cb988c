package com.elberex.core.services.configuration

import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored modules of the app, by id.
 */
@Singleton
class ModulesProvider @Inject constructor(daoProvider: ConfigurationDaoProvider) :
    DaoExtender<Int, ConfigurationModule>(daoProvider, ConfigurationModule::class.java) {

    /**
     * The server's list replaces the stored one, so modules it no longer lists are gone.
     */
    override fun addList(items: List<ConfigurationModule>) {
        set(items)
    }
}

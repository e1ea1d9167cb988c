/*
 * Opens the "configuration" database for the app context and declares its two ORMLite tables: the
 * single configuration row and the module rows.
 */
package com.elberex.core.services.configuration

import android.content.Context
import com.elberex.core.services.configuration.data.ConfigurationBean
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The "configuration" database: the company's configuration and its modules.
 */
@Singleton
class ConfigurationDaoProvider @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "configuration", null, 1) {

    /**
     * Both ConfigurationProvider and ModulesProvider are built on this provider, one for each
     * listed class.
     */
    protected override val tables = arrayOf<Class<out Any?>>(
        ConfigurationBean::class.java,
        ConfigurationModule::class.java
    )
}

package com.elberex.core.services.configuration

import com.elberex.core.services.configuration.data.ConfigurationBean

/**
 * Told about each new configuration of the app (and the current one when it is added to the
 * ConfigurationManager).
 */
interface ConfigurationChangeListener {
    fun onConfigurationChange(configurationBean: ConfigurationBean)
}

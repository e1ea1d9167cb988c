package com.elberex.core.services.configuration.listeners

import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.providers.IntercomActionsProvider
import com.elberex.core.services.configuration.ConfigurationChangeListener
import com.elberex.core.services.configuration.data.ConfigurationBean

/**
 * Sets up the support chat with the keys of each configuration that has them, and signs the
 * user in to it: the signed-in user by id, anybody else as an unidentified visitor.
 */
class IntercomConfigurationListener : ConfigurationChangeListener {

    private var initializedWith: Pair<String, String>? = null

    override fun onConfigurationChange(configurationBean: ConfigurationBean) {
        val apiKey = configurationBean.support?.intercomKey
        val appId = configurationBean.support?.intercomAppId
        if (apiKey.isNullOrEmpty() || appId.isNullOrEmpty()) {
            return
        }
        val keys = apiKey to appId
        if (keys == initializedWith) {
            return
        }
        val assembly = BaseApp.getApplication().assembly
        val intercom = assembly.getInstance(IntercomActionsProvider::class.java)
        intercom.init(configurationBean)
        initializedWith = keys
        if (assembly.getInstance(UserStorage::class.java).isLoggedIn()) {
            intercom.updateUserCredentials()
        } else {
            intercom.loginUnidentified()
        }
    }
}

package com.elberex.core.services.configuration.listeners

import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.services.configuration.ConfigurationChangeListener
import com.elberex.core.services.configuration.data.ConfigurationBean
import com.elberex.keyvaluestore.KeyValueStore

/**
 * Decides, with each configuration, whether the user may open My Team: the company must offer the
 * "team" module and the user must be a manager. The answer is kept for the module availability
 * checks (hasAccess).
 */
class MyTeamAccessConfigurationListener : ConfigurationChangeListener {

    private val assembly
        get() = BaseApp.getApplication().assembly

    override fun onConfigurationChange(configurationBean: ConfigurationBean) {
        val teamOffered = configurationBean.modules.any { it.type == TEAM_MODULE_TYPE && it.isAvailable }
        val isManager = assembly.getInstance(UserStorage::class.java).getUser()?.role == User.Role.BOSS
        assembly.getInstance(KeyValueStore::class.java).setBoolean(KEY_MY_TEAM_ACCESS, teamOffered && isManager)
    }

    companion object {
        const val TEAM_MODULE_TYPE = "team"
        private const val KEY_MY_TEAM_ACCESS = "my_team_access"

        /**
         * Whether the user may open My Team, as decided with the last configuration.
         */
        @JvmStatic
        fun hasAccess(): Boolean =
            BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java).getBoolean(KEY_MY_TEAM_ACCESS)
    }
}

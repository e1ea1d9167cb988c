/*
 * Handles profile synchronization: syncing has nothing to fetch and reports completion at once,
 * while preloading collects up to two images, the configured logo and the current user's avatar,
 * to be downloaded.
 */
package com.elberex.profile.support_services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.data.user.UserStorage
import com.elberex.core.new_support_services.SupportSynchronizable
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.downloadable.Downloadable

class ProfileSynchronizable(moduleId: Int): SupportSynchronizable(moduleId) {
    override fun syncData(listener: UpdateListener) {
        // No work is done before onEndUpdate, so every sync of this module ends immediately.
        listener.onEndUpdate()
    }

    override fun getDataForPreload(): List<Downloadable> {
        val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
        val configuration = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
        val images = ArrayList<Image>()

        // The logo is added only when the configuration has one.
        configuration.configuration.logo?.let { images.add(it) }

        // The avatar is added only when its URL is neither null nor empty. It is wrapped in an
        // ApiFile whose second argument is -1.
        if (!userStorage.user.avatar?.url.isNullOrEmpty()) {
            images.add(
                Image(ApiFile(userStorage.user.avatar?.url, -1))
            )
        }

        return images
    }
}

/*
 * Keeps the count of new news feed items in the key-value store and reports it only while the
 * configuration enables the news feed.
 */
package com.elberex.core.providers

import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Singleton

@Singleton
class IsNewNewsFeedCounterProvider {


    private val valueStore: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    private val configurationManager: ConfigurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    companion object {
        const val IS_NEW_NEWSFEED_COUNT = "isNewNewsFeedCount"
    }

    /**
     * When the feed is disabled this returns 0 but leaves the stored count untouched; set writes
     * the value whatever the flag says.
     */
    fun get() : Int = if (configurationManager.configuration.isNewsFeedEnabled())
        valueStore.getInt(IS_NEW_NEWSFEED_COUNT)
    else
        0

    fun set(newMaterialsCount: Int) {
        valueStore.setInt(IS_NEW_NEWSFEED_COUNT, newMaterialsCount)
    }

    fun resetCounter() {
        set(0)
    }
}

/*
 * Sends the ids of the rewards the user has seen in one is_new request of type "badges", then
 * removes them from the local store and ends the update.
 */
package com.elberex.core.services.synchronization

import com.elberex.core.app.BaseApp
import com.elberex.core.providers.RewardsIsNewProvider
import com.elberex.core.services.isnew.IsNewCompletionListener
import com.elberex.core.services.isnew.IsNewDto
import com.elberex.core.services.isnew.IsNewService

/** Tells the server which rewards the user has seen; the sent ids leave the local store. */
class RewardsSyncService {
    private val assembly get() = BaseApp.getApplication().assembly

    fun sync(listener: UpdateListener) {
        val provider = assembly.getInstance(RewardsIsNewProvider::class.java)
        // The list read here is the one removed on success, not a fresh read.
        val ids = provider.getIds()
        // IsNewService calls back on its background thread, or at once when there are no ids; on
        // error nothing is removed.
        assembly.getInstance(IsNewService::class.java).send(TYPE, listOf(IsNewDto(ids)), object : IsNewCompletionListener {
            override fun onComplete(changes: List<IsNewDto>) {
                provider.remove(ids)
                listener.onEndUpdate()
            }

            override fun onError(throwable: Throwable) = listener.onError(Exception(throwable))
        })
    }

    companion object {
        const val TYPE = "badges"
    }
}

/*
 * Records that a discover material was viewed. view stores the bean, and execute then sends the
 * view to the API, updates the bean's flags and count, saves it and reports new-state changes
 * through the is-new service.
 */
package com.elberex.discover.actions

import com.elberex.core.services.isnew.IsNewService
import com.elberex.discover.data.DiscoverRepository
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.services.DiscoverRetrofitService
import javax.inject.Inject

class ViewAction @Inject constructor(
    internal val repository: DiscoverRepository,
    private val api: DiscoverRetrofitService,
    private val isNewService: IsNewService
) : Action() {

    private var viewedMaterialId: Int = -1
    private lateinit var tempMaterial: DiscoverBean

    override suspend fun execute() {
        // Nothing is sent if view was never called, or if the view was already sent and the item
        // is no longer new.
        if (viewedMaterialId == -1 || (tempMaterial.viewWasSent && !tempMaterial.isNew)) {
            return
        }

        api.sendViews(listOf(viewedMaterialId))

        tempMaterial.changed = true

        tempMaterial.isNew = false
        // The count grows only on the first view: 5 becomes 6 once and stays 6 on later calls.
        if (!tempMaterial.isViewed) {
            tempMaterial.views = tempMaterial.views + 1
            tempMaterial.isViewed = true
        }

        repository.updateDiscover(tempMaterial)
        isNewService.send(
            "discovers", repository.getIsNewChanges(), ViewCompletionListener(this)
        )
    }

    fun view(bean: DiscoverBean) {
        tempMaterial = bean
        viewedMaterialId = tempMaterial.id
    }
}

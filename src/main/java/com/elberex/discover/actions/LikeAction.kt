package com.elberex.discover.actions

import com.elberex.discover.data.DiscoverRepository
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.services.DiscoverRetrofitService
import javax.inject.Inject

class LikeAction @Inject constructor(
    private val repository: DiscoverRepository,
    private val api: DiscoverRetrofitService
) : Action() {

    private var bean: DiscoverBean? = null

    /**
     * Turns the video's like over at once, before execute sends it.
     */
    fun toggleLike(bean: DiscoverBean) {
        bean.isLiked = !bean.isLiked
        bean.likes += if (bean.isLiked) 1 else -1
        this.bean = bean
    }

    /**
     * Sends the like and keeps the server's count; a failed send turns the like back and throws.
     */
    override suspend fun execute() {
        val bean = bean ?: return
        try {
            bean.likes = api.sendLike(bean.id, bean.isLiked)
        } catch (e: Exception) {
            bean.isLiked = !bean.isLiked
            bean.likes += if (bean.isLiked) 1 else -1
            throw e
        } finally {
            repository.updateDiscover(bean)
        }
    }
}

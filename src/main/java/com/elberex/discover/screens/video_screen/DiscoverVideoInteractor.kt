/*
 * Loads one discover item by id from the API and wraps it as a DiscoverBean for the video player
 * screen.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.core.screens.videoplayer.ExoPlayerVideoInteractor
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.data.dto.get.DiscoverDTO
import com.elberex.discover.services.DiscoverRetrofitService

import javax.inject.Inject

class DiscoverVideoInteractor @Inject constructor(
        private val apiService: DiscoverRetrofitService
): ExoPlayerVideoInteractor(){

    suspend fun getVideoContent(discoverId: Int): DiscoverBean {
        // An empty discovers list falls back to a default DiscoverDTO rather than failing, while
        // errors from the call itself reach the caller.
        val content = apiService.getDiscover(discoverId).success.discovers.firstOrNull() ?: DiscoverDTO()
        return DiscoverBean(content)
    }
}

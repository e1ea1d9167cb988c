package com.elberex.discover.screens.video_screen

import com.elberex.core.getModuleConfiguration
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.videoplayer.ExoPlayerVideoPresenter
import com.elberex.core.screens.videoplayer.video_quality.Quality
import com.elberex.discover.DiscoverRouter
import com.elberex.discover.actions.ViewAction
import com.elberex.discover.data.beans.DiscoverBean
import com.elberex.discover.services.DiscoverAnalyticService

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class DiscoverVideoPresenter @Inject constructor(
        private val viewAction: ViewAction,
        private val appEventBus: AppEventBus
) : ExoPlayerVideoPresenter<DiscoverVideoPresenter, DiscoverRouter, DiscoverVideoAndroidView, DiscoverVideoInteractor, DiscoverVideoArguments>(), CoroutineScope {

    private var content: DiscoverBean? = null
    private val analyticService: DiscoverAnalyticService = BaseApp.getApplication().assembly.getInstance(DiscoverAnalyticService::class.java)

    /**
     * One parent for the presenter's coroutines on the main thread, cancelled when the screen is
     * destroyed. A failed launch leaves the others running.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    override fun destroy() {
        cancel()
        super.destroy()
    }

    override fun reloadData() {
        launch {
            try {
                val videoContent = interactor.getVideoContent(arguments.discoverId)
                content = videoContent
                view.setTitle(videoContent.title)
                sendView(videoContent)
                setContent(mapOf(Quality.SD to ApiFile(videoContent.content, videoContent.size),
                        Quality.HD to ApiFile(videoContent.contentHd, videoContent.sizeHd)))
                analyticService.startVideo(videoContent.id, videoContent.name)
                // The base reload runs only after both quality sources have been set.
                super.reloadData()
            } catch (e: Exception) {
                // A screen left meanwhile shows no error.
                ensureActive()
                // Any failure clears the cached content, skips the title, view report, sources,
                // analytics and base reload, and tells the user the network is gone.
                content = null
                view.showNetworkGoneAlert()
            }
        }
    }

    override fun receiveData() {
        onReceiveSuccess()
    }

    override fun onVideoEnd() {
        super.onVideoEnd()
        // Finishing playback always leaves the screen.
        goBack()
    }

    override fun onAlertDialogNetworkGone() {
        goBack()
    }

    private fun sendView(video: DiscoverBean) {
        // The view is reported only for unviewed items; listeners learn of the changed new-flag
        // only after execute succeeds.
        if (!video.isViewed) {
            viewAction.view(video)
            launch {
                try {
                    viewAction.execute()
                    appEventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(getModuleConfiguration()?.id))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun goBack() {
        // When this screen is the only one in the router, close the whole view instead
        if (router.length == 1) {
            view.back()
        } else {
            router.back()
        }
    }
}

package com.elberex.discover.screens.video_screen

import com.elberex.core.screens.videoplayer.ExoPlayerVideoView
import javax.inject.Inject

/**
 * The player of a video, titled with the video's name once it is loaded.
 */
class DiscoverVideoAndroidView @Inject constructor() : ExoPlayerVideoView<DiscoverVideoPresenter>() {

    private var title: String? = null

    override fun getTitle(): String? = title

    fun setTitle(title: String?) {
        this.title = title
        actionBar?.setTitle(title)
    }

    /** Leaves the player's activity (the video was its only screen). */
    fun back() {
        activity.onBackPressed()
    }
}

/*
 * Routes the discover feature's screens. start always buffers the home screen, and when the parsed
 * deeplink carries a video id it also buffers the video screen after it. Home is set as root,
 * while search and video are forwarded from the current screen. The router passed to the base
 * class is fetched from the application's assembly and cast at construction.
 */
package com.elberex.discover

import com.elberex.core.app.BaseApp
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.discover.deeplinks.DiscoverParser
import com.elberex.discover.screens.main.DiscoverMainAndroidScreen
import com.elberex.discover.screens.search.DiscoverSearchAndroidScreen
import com.elberex.discover.screens.video_screen.DiscoverVideoAndroidScreen
import com.elberex.discover.screens.video_screen.DiscoverVideoArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

class DiscoverRouter : BaseRouter(BaseApp.getApplication().assembly.getInstance(
    Router::class.java) as Router<Screen<*, *, *, *, *>>) {

    private val parser = DiscoverParser()

    override fun start(deeplink: Deeplink?) {
        deeplink?.also {
            val deeplinkData = parser.parse(it)
            // Home is buffered before the video screen, so the video screen opens on top of home
            // rather than alone.
            addScreenToBuffer { startHomeScreen() }

            deeplinkData.videoId?.let { videoId -> addScreenToBuffer { startVideoScreen(videoId) } }
        } ?: run { addScreenToBuffer { startHomeScreen() } }

    }

    fun startHomeScreen() {
        setRoot(DiscoverMainAndroidScreen::class.java)
    }

    fun startSearchScreen() {
        forward(DiscoverSearchAndroidScreen::class.java)
    }

    /**
     * discoverId is passed unchanged into DiscoverVideoArguments for the video screen.
     */
    fun startVideoScreen(discoverId: Int) {
        forward(DiscoverVideoAndroidScreen::class.java, DiscoverVideoArguments(discoverId))
    }
}

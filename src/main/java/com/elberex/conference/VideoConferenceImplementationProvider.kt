package com.elberex.conference

import com.elberex.conference_api.VideoConferenceProvider

/**
 * The provider of the flavour without video conferences ("noConf"): the app cannot start one, so
 * none is ever running.
 */
class VideoConferenceImplementationProvider : VideoConferenceProvider {
    override fun isConferenceRunning(): Boolean = false
}

package com.elberex.conference_api

/**
 * The video conference of the build's flavour: screens that must not run beside a conference
 * (a timed test) ask whether one is running.
 */
interface VideoConferenceProvider {
    fun isConferenceRunning(): Boolean
}

/*
 * Sends the video library's analytics actions through the app's AnalyticTracker, each under a
 * fixed event name. Only startVideo attaches attributes: the video's id and name.
 */
package com.elberex.discover.services

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.analytics.Attribute
import javax.inject.Singleton

/**
 * The analytics actions of the video library.
 */
@Singleton
class DiscoverAnalyticService {

    /**
     * This is a getter, so every event fetches the tracker from the app's assembly anew. The
     * service keeps no reference of its own.
     */
    private val tracker: AnalyticTracker
        get() = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    fun sendDiscoverModuleOpenEvent() = tracker.sendAction(MODULE_OPEN)

    fun sendVideoStartEvent() = tracker.sendAction(VIDEO_START)

    fun sendSortClickEvent() = tracker.sendAction(SORT_CLICK)

    fun sendVideoLikeEvent() = tracker.sendAction(VIDEO_LIKE)

    fun sendAddToFavoriteEvent() = tracker.sendAction(ADD_TO_FAVORITE)

    fun sendFiltersClickEvent() = tracker.sendAction(FILTERS_CLICK)

    fun sendSearchClickEvent() = tracker.sendAction(SEARCH_CLICK)

    /**
     * A missing name is sent as an empty string, so both attributes are always present on the play
     * event.
     */
    fun startVideo(id: Int, name: String?) =
        tracker.sendAction(VIDEO_PLAY, Attribute("id", id), Attribute("name", name ?: ""))

    /**
     * These strings are the event names the tracker receives, so changing one changes what is
     * reported.
     */
    companion object {
        const val MODULE_OPEN = "discover_module_open"
        const val VIDEO_START = "discover_video_start"
        const val SORT_CLICK = "discover_sort_click"
        const val VIDEO_LIKE = "discover_video_like"
        const val ADD_TO_FAVORITE = "discover_add_to_favorites"
        const val FILTERS_CLICK = "discover_filters_click"
        const val SEARCH_CLICK = "discover_search_click"
        const val VIDEO_PLAY = "discover_video_play"
    }
}

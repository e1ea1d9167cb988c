/*
 * Sends favorites-related user actions to an AnalyticTracker, which is taken from the app assembly
 * when the service is created. Each method sends one fixed action name and returns whatever
 * sendAction returns.
 */
package com.elberex.profile

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker
import javax.inject.Singleton

/** The profile's analytics events about favorites. */
@Singleton
class ProfileAnalyticService {
    private val tracker: AnalyticTracker = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    fun sendDeleteFromFavoriteEvent() = tracker.sendAction("favorites_delete_btn")

    fun sendStartFavoriteListFromWidgetNameEvent() = tracker.sendAction("dashboard_favorites_name_btn")

    fun sendStartFavoriteScreenFromProfileBtnEvent() = tracker.sendAction("profile_favorites_btn")

    fun sendStartFavoriteMaterialFromWidgetEvent() = tracker.sendAction("dashboard_favorites_material_btn")
}

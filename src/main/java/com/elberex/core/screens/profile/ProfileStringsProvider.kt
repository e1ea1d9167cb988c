/*
 * Reads the two widget titles from resources on each access, so they follow the app's current
 * configuration.
 */
package com.elberex.core.screens.profile

import com.elberex.core.R
import com.elberex.core.app.BaseApp

/** Titles of the profile's local widgets. */
class ProfileStringsProvider {
    val attestationWidgetTitle: String get() = BaseApp.getApplication().getString(R.string.profile_tests_widget_title)
    val favoritesWidgetTitle: String get() = BaseApp.getApplication().getString(R.string.profile_favorites_widget_title)
}

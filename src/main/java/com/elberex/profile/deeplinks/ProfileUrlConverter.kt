package com.elberex.profile.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the profile's web links ("profile", "profile/info", "profile/favorites") into links of
 * the profile module ("dashboard/{moduleId}[/info[/favorites]]"). A link without a path (the web
 * site's start page) opens the profile as well: it is the app's fallback.
 */
class ProfileUrlConverter : UrlConverter(DASHBOARD) {

    companion object {
        private const val DASHBOARD = "dashboard"
        private const val PROFILE = "profile"
    }

    override fun forType(segment: String?): Boolean = segment == PROFILE

    override fun convert(url: Url, state: ApplicationState): Url? = when {
        url.like("$PROFILE/${ProfilePage.FAVORITES.segment}") -> Url(webUrl).apply {
            // Favorites open over the profile's data tab.
            addPathSegments(type, supportConfiguration?.id.toString(), ProfilePage.INFO.segment, ProfilePage.FAVORITES.segment)
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like("$PROFILE/${ProfilePage.INFO.segment}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), ProfilePage.INFO.segment)
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        url.pathSegments.isEmpty() || url.like(PROFILE) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString())
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

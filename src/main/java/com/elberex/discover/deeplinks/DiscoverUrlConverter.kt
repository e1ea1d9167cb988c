/*
 * Rewrites web links to the video library into links of the discover module, inserting the
 * configured module id from supportConfiguration. Any other link converts to null.
 */
package com.elberex.discover.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the discover web links ("discover", "discover/{videoId}") into links of the discover
 * module ("discovers/{moduleId}[/videos/{videoId}]").
 */
class DiscoverUrlConverter : UrlConverter(DISCOVERS) {

    companion object {
        private const val DISCOVERS = "discovers"
        private const val DISCOVER = "discover"
        private const val VIDEOS = "videos"
    }

    override fun forType(segment: String?): Boolean = segment == DISCOVER

    override fun convert(url: Url, state: ApplicationState): Url? = when {
        // For example, "discover/42" becomes ".../discovers/{moduleId}/videos/42". Unless the app
        // was started by this link, the video opens as a single screen.
        url.like("$DISCOVER/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), VIDEOS, url.pathSegments[1])
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        // Plain "discover" opens the list. Unless the app was killed, it also asks to clear the
        // back stack.
        url.like(DISCOVER) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString())
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

/*
 * Rewrites short internal messages URLs into full web URLs, built from `webUrl` plus the segments
 * `type`, the support configuration id and a section name. `forType` accepts only the segment
 * "messages". `convert` picks the section from the path and returns null for any other path. For
 * every application state except `KILLED_APP`, it also adds the clear-stack query.
 */
package com.elberex.message_chat.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

class MessagesUrlConverter : UrlConverter(MESSAGES) {

    companion object {
        private const val MESSAGES = "messages"
    }

    override fun forType(segment: String?): Boolean = segment == MESSAGES

    override fun convert(url: Url, state: ApplicationState): Url? {
        return when {
            url.like("messages/feed") -> Url(webUrl).apply {
                addPathSegments(
                    type,
                    supportConfiguration?.id.toString(),
                    "feed"
                )
                // Only `KILLED_APP` leaves out the query; every other state gets
                // `QUERY_CLEAR_STACK` set to true.
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            }
            url.like("messages/support") -> Url(webUrl).apply {
                addPathSegments(
                    type,
                    supportConfiguration?.id.toString(),
                    "contacts"
                )
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            }
            // Both "messages/news" and a bare "messages" end in the "messages" section, so news
            // has no section of its own.
            url.like("messages/news") || url.like("messages") -> Url(webUrl).apply {
                addPathSegments(
                    type,
                    supportConfiguration?.id.toString(),
                    "messages"
                )
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            }
            else -> null
        }
    }
}

/*
 * Translates web links whose first segment is "event" into events-module links, prefixing the
 * module type and the configured module id. The convert method checks the patterns from most to
 * least specific and returns null for any other shape. A navigation flag is added only when the
 * app was not killed.
 */
package com.elberex.events.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the events' web links ("event", "event/{id}", "event/plans", "event/plans/{id}") into
 * links of the events module ("events/{moduleId}/{scheduled|plans}[/{id}]").
 */
class EventsUrlConverter : UrlConverter(EVENTS) {

    companion object {
        private const val EVENTS = "events"
        private const val EVENT = "event"
        private const val SCHEDULED = "scheduled"
        private const val PLANS = "plans"
    }

    /**
     * This matches only the web segment "event", not the module's own type "events".
     */
    override fun forType(segment: String?): Boolean = segment == EVENT

    /**
     * For example, "event/plans/7" in a running app becomes ".../events/{moduleId}/plans/7" with
     * the single-screen flag, so back leaves the module. A plain "event" becomes
     * ".../events/{moduleId}/scheduled" with the clear-stack flag. In the KILLED_APP state neither
     * flag is added.
     */
    override fun convert(url: Url, state: ApplicationState): Url? = when {
        url.like("$EVENT/$PLANS/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), PLANS, url.pathSegments[2])
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like("$EVENT/$PLANS") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), PLANS)
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        url.like("$EVENT/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), SCHEDULED, url.pathSegments[1])
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like(EVENT) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), SCHEDULED)
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

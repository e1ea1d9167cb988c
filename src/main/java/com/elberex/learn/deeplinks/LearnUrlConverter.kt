/*
 * Claims links whose type segment is "learn", trying "learn/{id}" before the bare "learn"; any
 * other shape yields null.
 */
package com.elberex.learn.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the courses' web links ("learn", "learn/{id}") into links of the courses module
 * ("trainings/{moduleId}[/trainings/{id}]").
 */
class LearnUrlConverter : UrlConverter(TRAININGS) {

    companion object {
        private const val TRAININGS = "trainings"
        private const val LEARN = "learn"
    }

    override fun forType(segment: String?): Boolean = segment == LEARN

    override fun convert(url: Url, state: ApplicationState): Url? = when {
        url.like("$LEARN/{int}") -> Url(webUrl).apply {
            // Index 1 is the course id: "learn/42" becomes "trainings/42" under the module's path.
            addPathSegments(type, supportConfiguration?.id.toString(), TRAININGS, url.pathSegments[1])
            // Unless the app was started from the killed state, the course opens as a single
            // screen, whereas the bare list clears the stack.
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like(LEARN) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString())
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

/*
 * Recognises web links whose first path segment is the learning programs one and rebuilds them as
 * module links under webUrl, putting the module's configuration id after the type segment. Each
 * matched pattern also adds a navigation query unless the app was killed, and a link that matches
 * none of them yields null.
 */
package com.elberex.learningprograms.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the learning programs' web links ("learning-programs", "learning-programs/{id}",
 * "learning-programs/categories/{id}") into links of the module
 * ("learning_programs/{moduleId}[/programs/{id}|/categories/{id}]").
 */
class LearningProgramUrlConverter : UrlConverter(LEARNING_PROGRAMS) {

    companion object {
        private const val LEARNING_PROGRAMS = "learning_programs"
        private const val WEB_LEARNING_PROGRAMS = "learning-programs"
        const val SEGMENT_PROGRAMS = "programs"
        const val SEGMENT_CATEGORIES = "categories"
    }

    /**
     * Only this segment sends a link to convert, where the patterns decide the rest.
     */
    override fun forType(segment: String?): Boolean = segment == WEB_LEARNING_PROGRAMS

    override fun convert(url: Url, state: ApplicationState): Url? = when {
        // Category links are tried first, and pathSegments[2] holds their id, so
        // "learning-programs/categories/7" ends in "/categories/7".
        url.like("$WEB_LEARNING_PROGRAMS/$SEGMENT_CATEGORIES/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), SEGMENT_CATEGORIES, url.pathSegments[2])
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        url.like("$WEB_LEARNING_PROGRAMS/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), SEGMENT_PROGRAMS, url.pathSegments[1])
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like(WEB_LEARNING_PROGRAMS) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString())
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

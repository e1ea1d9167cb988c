/*
 * Claims links whose type segment is "knowledge-base" and rewrites them, trying the longest
 * pattern first and the bare root last. Any other shape yields null. Ids are copied as they
 * appear, and the module id comes from the support configuration.
 */
package com.elberex.info.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the knowledge base's web links ("knowledge-base", "knowledge-base/categories/{id}",
 * "knowledge-base/categories/{id}/articles/{id}") into links of the knowledge base module
 * ("infos/{moduleId}[/categories/{id}[/articles/{id}]]").
 */
class InfoUrlConverter : UrlConverter(INFOS) {

    companion object {
        private const val INFOS = "infos"
        private const val KNOWLEDGE_BASE = "knowledge-base"
        private const val CATEGORIES = "categories"
        private const val ARTICLES = "articles"
    }

    override fun forType(segment: String?): Boolean = segment == KNOWLEDGE_BASE

    override fun convert(url: Url, state: ApplicationState): Url? = when {
        // Segments count from 0. In "knowledge-base/categories/5/articles/9", index 2 is 5 and
        // index 4 is 9, giving "categories/5/articles/9" under the module.
        url.like("$KNOWLEDGE_BASE/$CATEGORIES/{int}/$ARTICLES/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), CATEGORIES, url.pathSegments[2], ARTICLES, url.pathSegments[4])
            // Unless the app was started from the killed state, the article or category opens as a
            // single screen.
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like("$KNOWLEDGE_BASE/$CATEGORIES/{int}") -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString(), CATEGORIES, url.pathSegments[2])
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like(KNOWLEDGE_BASE) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString())
            // Unless the app was killed, opening the module root clears the screen stack instead.
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

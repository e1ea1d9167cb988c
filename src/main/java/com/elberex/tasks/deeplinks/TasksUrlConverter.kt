/*
 * Turns in-app task deep links into web URLs. convert tests four patterns in order and builds each
 * result from webUrl, type and the support configuration id, returning null when none matches.
 * Query flags are added only when the app state is not KILLED_APP. For task and answer links,
 * tablets get the clear-stack flag while phones get the single-screen flag.
 */
package com.elberex.tasks.deeplinks

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.lazyInject
import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

class TasksUrlConverter : UrlConverter(TASKS) {

    companion object {
        private const val TASKS = "tasks"
    }
    
    /**
     * Resolved on first access, then cached for this converter.
     */
    private val isTablet: Boolean by lazyInject(IsTablet::class.java)

    /**
     * Only the exact segment tasks is claimed; null never matches.
     */
    override fun forType(segment: String?) = segment == TASKS

    override fun convert(url: Url, state: ApplicationState): Url? {
        return when {
            url.like("$TASKS/history") -> {
                Url(webUrl).apply {
                    addPathSegments(type, supportConfiguration?.id.toString(), "history")
                    if (state != ApplicationState.KILLED_APP) {
                        addQuery(WebUrlConsts.QUERY_CLEAR_STACK,true)
                    }

                }
            }
            // For tasks/5/answers/12 the segments are tasks, 5, answers, 12, so index 3 yields 12
            // and the built path ends in history/12.
            url.like("$TASKS/{int}/answers/{int}") -> {
                Url(webUrl).apply {
                    addPathSegments(type, supportConfiguration?.id.toString(), "history", url.pathSegments[3])
                    if (isTablet) {
                        if (state != ApplicationState.KILLED_APP) {
                            addQuery(WebUrlConsts.QUERY_CLEAR_STACK,true)
                        }
                    } else {
                        if (state != ApplicationState.KILLED_APP) {
                            addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN,true)
                        }
                    }
                }
            }
            url.like("$TASKS/{int}") -> {
                Url(webUrl).apply {
                    // For tasks/7, index 1 yields 7, giving a path that ends in tasks/7.
                    addPathSegments(type, supportConfiguration?.id.toString(), TASKS, url.pathSegments[1])
                    if (isTablet) {
                        if (state != ApplicationState.KILLED_APP) {
                            addQuery(WebUrlConsts.QUERY_CLEAR_STACK,true)
                        }
                    } else {
                        if (state != ApplicationState.KILLED_APP) {
                            addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN,true)
                        }
                    }
                }
            }
            url.like(TASKS) -> {
                Url(webUrl).apply {
                    addPathSegments(type, supportConfiguration?.id.toString(), TASKS)
                    if (state != ApplicationState.KILLED_APP) {
                        addQuery(WebUrlConsts.QUERY_CLEAR_STACK,true)
                    }
                }
            }
            else -> null
        }
    }
}

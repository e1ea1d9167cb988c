/*
 * Turns "my-team" deep links into web URLs. forType accepts only that first segment. convert then
 * tries each pattern in order and builds the path from webUrl, type, the support configuration id
 * and a route tail. Links that match no pattern give null.
 */
package com.elberex.myteam.deeplinks

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.lazyInject
import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

class MyTeamUrlConverter : UrlConverter("team") {

    /**
     * Injected lazily, so the tablet flag is resolved on first use inside convert; only the
     * users/{int} branch reads it.
     */
    private val isTablet: Boolean by lazyInject(IsTablet::class.java)

    override fun forType(segment: String?): Boolean = segment == MYTEAM

    override fun convert(
        url: Url,
        state: ApplicationState,
    ): Url? {
        return when {
            url.like("${MYTEAM}/materials") -> Url(webUrl).apply { addPathSegments(
                type,
                supportConfiguration?.id.toString(),
                "materials"
            ) }.apply {
                // A killed app gets the bare URL; in any other state the clear-stack query flag is
                // added.
                if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
            }
            // Segment 2 is the manager and segment 3 the employee, so my-team/employee/5/9/badges
            // becomes .../users/9/badges?manager=5.
            url.like("${MYTEAM}/employee/{int}/{int}/badges") -> Url(webUrl).apply { addPathSegments(
                type,
                supportConfiguration?.id.toString(),
                "users",
                url.pathSegments[3],
                "badges"
            ); addQuery("manager", url.pathSegments[2]) }.apply {
                if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
            }
            url.like("${MYTEAM}/users/{int}") -> Url(webUrl).apply { addPathSegments(
                type,
                supportConfiguration?.id.toString(),
                "users",
                url.pathSegments[2]
            ) }.apply {
                // Tablets get the clear-stack flag and phones the single-screen flag; a killed app
                // gets neither.
                if (isTablet) {
                    if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                } else {
                    if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
                }
            }
            // The bare my-team link and my-team/users below build the same users-list URL.
            url.like("${MYTEAM}") -> Url(webUrl).apply { addPathSegments(
                type,
                supportConfiguration?.id.toString(),
                "users"
            ) }.apply {
                    if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            url.like("${MYTEAM}/users") -> Url(webUrl).apply { addPathSegments(
                type,
                supportConfiguration?.id.toString(),
                "users"
            ) }.apply {
                if (state != ApplicationState.KILLED_APP) addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
            }
            else -> null
        }
    }

    companion object {
        private const val MYTEAM = "my-team"
    }
}

/*
 * Maps rating web links into achievements module links that carry the configured module id. A user
 * link keeps the user's id and is marked as a single screen, while the bare rating link is marked
 * to clear the stack. Neither mark is added when the state is KILLED_APP, and any other link
 * converts to null.
 */
package com.elberex.rating.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converts the rating's web links ("rating", "rating/users/{userId}") into links of the rating
 * module ("achievements/{moduleId}[/users/{userId}]").
 */
class RatingUrlConverter : UrlConverter(ACHIEVEMENTS) {

    companion object {
        private const val ACHIEVEMENTS = "achievements"
        private const val RATING = "rating"
        private const val USERS = "users"
    }

    override fun forType(segment: String?): Boolean = segment == RATING

    /**
     * The users pattern is tested before the bare rating pattern.
     */
    override fun convert(url: Url, state: ApplicationState): Url? = when {
        url.like("$RATING/$USERS/{int}") -> Url(webUrl).apply {
            // pathSegments[2] is the user id, so "rating/users/7" becomes
            // "achievements/{moduleId}/users/7".
            addPathSegments(type, supportConfiguration?.id.toString(), USERS, url.pathSegments[2])
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        url.like(RATING) -> Url(webUrl).apply {
            addPathSegments(type, supportConfiguration?.id.toString())
            if (state != ApplicationState.KILLED_APP) addQuery(BaseWebUrlConsts.QUERY_CLEAR_STACK, true)
        }
        else -> null
    }
}

/*
 * Appends "users/{userId}" to the module URL when a user id is given, and otherwise leaves the URL
 * as it is, then returns it as a string.
 */
package com.elberex.rating.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

/** Writes links into the rating, as RatingUrlConverter writes them: "achievements/{moduleId}[/users/{userId}]". */
class RatingFormatter : RouterFormatter<RatingFormatterArguments>() {
    override fun formatArguments(data: RatingFormatterArguments, url: Url): String {
        // With userId 5 the URL gains "/users/5"; with a null userId it is unchanged.
        data.userId?.let { url.addPathSegments("users", it.toString()) }
        return url.getStringUrl()
    }
}

class RatingFormatterArguments(moduleId: Int, val userId: Int? = null) : RouterFormatterArguments(moduleId)

package com.elberex.profile.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.ParsedData

/**
 * The page of the profile module a link opens, and the page on top of it (null when none).
 */
class ProfileParsedData(
    deeplink: Deeplink,
    val page: ProfilePage = ProfilePage.MAIN,
    val nextPage: ProfilePage? = null
) : ParsedData(deeplink)

package com.elberex.profile.deeplinks

import com.elberex.core.parser.RouterFormatterArguments

/**
 * A link into the profile module: the page to open and, on top of it, the next one.
 */
class ProfileFormatterArguments(
    moduleId: Int,
    val page: ProfilePage = ProfilePage.MAIN,
    val nextPage: ProfilePage? = null
) : RouterFormatterArguments(moduleId)

/*
 * Appends profile page segments to a module link for the router.
 */
package com.elberex.profile.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.Url

/**
 * Writes links into the profile module: "dashboard/{moduleId}[/{page}[/{nextPage}]]", as
 * ProfileParser reads them.
 */
class ProfileFormatter : RouterFormatter<ProfileFormatterArguments>() {

    override fun formatArguments(data: ProfileFormatterArguments, url: Url): String {
        // MAIN adds nothing, not even a next page, and a MAIN next page is dropped; for example
        // INFO with FAVORITES gives .../info/favorites.
        if (data.page != ProfilePage.MAIN) {
            url.addPathSegment(data.page.segment)
            data.nextPage?.takeIf { it != ProfilePage.MAIN }?.let { url.addPathSegment(it.segment) }
        }
        return url.getStringUrl()
    }
}

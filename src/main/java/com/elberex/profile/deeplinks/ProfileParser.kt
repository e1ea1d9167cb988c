package com.elberex.profile.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser

/**
 * Reads what ProfileFormatter writes: the page segment, then the next page's.
 */
class ProfileParser : LinkParser<ProfileParsedData> {

    override fun parse(deeplink: Deeplink): ProfileParsedData {
        val page = ProfilePage.fromSegment(deeplink.getNextSegmentOrNull())
        val nextPage = deeplink.getNextSegmentOrNull()?.let { ProfilePage.fromSegment(it) }
        return ProfileParsedData(deeplink, page, nextPage)
    }
}

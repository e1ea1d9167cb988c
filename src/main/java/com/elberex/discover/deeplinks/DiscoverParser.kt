package com.elberex.discover.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser
import com.elberex.core.parser.ParsedData

/**
 * Reads a link into the module ".../discovers/{moduleId}[/videos/{videoId}]": the video to open,
 * if any.
 */
class DiscoverParser : LinkParser<DiscoverParsedData> {
    override fun parse(deeplink: Deeplink) = DiscoverParsedData(
        deeplink,
        if (deeplink.getNextSegmentOrNull() == VIDEOS) deeplink.getNextSegmentOrNull()?.toIntOrNull() else null
    )

    companion object {
        const val VIDEOS = "videos"
    }
}

class DiscoverParsedData(deeplink: Deeplink, val videoId: Int?) : ParsedData(deeplink)

package com.elberex.discover.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

/** Writes links into the discover module as DiscoverParser reads them: "discovers/{moduleId}[/videos/{videoId}]". */
class DiscoverFormatter : RouterFormatter<DiscoverFormatterArguments>() {
    override fun formatArguments(data: DiscoverFormatterArguments, url: Url): String {
        data.discoverId?.let { url.addPathSegments(DiscoverParser.VIDEOS, it.toString()) }
        if (data.isBack) url.addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        return url.getStringUrl()
    }
}

/** A link into the discover module: a video (discoverId) or the list; isBack opens it as a single screen. */
class DiscoverFormatterArguments(moduleId: Int, val discoverId: Int? = null, val isBack: Boolean = false) : RouterFormatterArguments(moduleId)

package com.elberex.events.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser
import com.elberex.core.parser.ParsedData
import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

enum class EventCategory(val segment: String) { SCHEDULED("scheduled"), PLANS("plans") }

/** isBack: the screen opens on its own, and back leaves the module. */
class EventsFormatterArguments(
    moduleId: Int,
    val eventCategory: EventCategory,
    val eventId: Int? = null,
    val isBack: Boolean = false
) : RouterFormatterArguments(moduleId)

/**
 * Writes links into the events module: ".../events/{moduleId}/{scheduled|plans}[/{id}]".
 */
class EventsFormatter : RouterFormatter<EventsFormatterArguments>() {
    override fun formatArguments(data: EventsFormatterArguments, url: Url): String {
        url.addPathSegment(data.eventCategory.segment)
        data.eventId?.let { url.addPathSegment(it.toString()) }
        if (data.isBack) url.addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        return url.getStringUrl()
    }
}

class EventsParsedData(deeplink: Deeplink, val tab: String?, val id: Int?) : ParsedData(deeplink)

/** Reads the rest of a link into the module: the tab and the event's id. */
class EventsParser : LinkParser<EventsParsedData> {
    override fun parse(deeplink: Deeplink): EventsParsedData {
        val tab = deeplink.getNextSegmentOrNull()
        return EventsParsedData(deeplink, tab, deeplink.getNextSegmentOrNull()?.toIntOrNull())
    }
}

package com.elberex.core.parser.linkmappers

/**
 * Web links name materials by id and a readable slug, "12-how-to-sell"; the app needs the id
 * only: ".../tasks/12-how-to-sell" becomes ".../tasks/12". The query is kept.
 */
class ClearSlugLinkMapper : LinkMapper {

    override fun map(link: String): String {
        val schemeEnd = link.indexOf("://").let { if (it >= 0) it + 3 else 0 }
        val queryStart = link.indexOf('?').takeIf { it >= 0 } ?: link.length
        if (queryStart < schemeEnd) {
            return link
        }
        val prefix = link.substring(0, schemeEnd)
        val path = link.substring(schemeEnd, queryStart)
        val query = link.substring(queryStart)
        val segments = path.split('/')
        // The first segment is the host, which may hold dashes of its own.
        return prefix + segments.mapIndexed { index, segment ->
            if (index == 0 && schemeEnd > 0) segment
            else SLUG.matchEntire(segment)?.groupValues?.get(1) ?: segment
        }.joinToString("/") + query
    }

    private companion object {
        val SLUG = Regex("^(\\d+)-[^/]*[^\\d/-][^/]*$")
    }
}

package com.elberex.core.parser.linkmappers

/**
 * My Team links of the web site name an employee together with the manager in one segment,
 * "managerId-employeeId"; the app reads them as two segments: ".../my-team/employee/5-7/badges"
 * becomes ".../my-team/employee/5/7/badges". Other links are left as they are.
 */
class MyTeamDoubleIdLinkMapper : LinkMapper {

    override fun map(link: String): String {
        if (!link.contains("/$MY_TEAM/")) {
            return link
        }
        val queryStart = link.indexOf('?').takeIf { it >= 0 } ?: link.length
        val path = link.substring(0, queryStart)
        val query = link.substring(queryStart)
        return path.split('/').joinToString("/") { segment ->
            DOUBLE_ID.matchEntire(segment)?.let { "${it.groupValues[1]}/${it.groupValues[2]}" } ?: segment
        } + query
    }

    private companion object {
        const val MY_TEAM = "my-team"
        val DOUBLE_ID = Regex("^(\\d+)-(\\d+)$")
    }
}

/*
 * Reads my-team deeplinks into tab, user id, badges flag and manager id, consuming the link's
 * segments in order.
 */
package com.elberex.myteam.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser
import com.elberex.core.parser.ParsedData

/** Reads "team/{moduleId}/{users|materials}[/{userId}[/badges]][?manager={id}]". */
class MyTeamParser : LinkParser<MyTeamParsedData> {
    override fun parse(deeplink: Deeplink): MyTeamParsedData {
        // The tab segment is always consumed, even when it matches no tab. For example, in
        // "42/badges" the "42" is taken as the tab (falling back to users), so the user id is then
        // read from "badges" and is null.
        val segment = deeplink.getNextSegmentOrNull()
        val tab = WebUrlConsts.Tab.values().firstOrNull { it.segment == segment } ?: WebUrlConsts.Tab.USERS
        // A non-numeric or missing segment gives a null user id. The manager query likewise
        // becomes null when it is absent or not a number.
        val userId = deeplink.getNextSegmentOrNull()?.toIntOrNull()
        val badges = deeplink.getNextSegmentOrNull() == "badges"
        return MyTeamParsedData(deeplink, tab, userId, badges, deeplink.getQueryOrNull("manager")?.toIntOrNull())
    }
}

class MyTeamParsedData(deeplink: Deeplink, val tab: WebUrlConsts.Tab, val userId: Int?, val badges: Boolean, val managerId: Int?) :
    ParsedData(deeplink)

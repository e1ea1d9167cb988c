/*
 * Builds my-team deeplinks from formatter arguments, appending the tab, optional user id, manager
 * query and single-screen flag to the module URL.
 */
package com.elberex.myteam.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

/** Writes links into my team, as MyTeamUrlConverter writes them: "team/{moduleId}/{tab}[/{userId}][?manager={id}]". */
class MyTeamFormatter : RouterFormatter<MyTeamFormatterArguments>() {
    override fun formatArguments(data: MyTeamFormatterArguments, url: Url): String {
        // With no sub-tab the users segment is written, which is also the tab the parser falls
        // back to.
        url.addPathSegment((data.subTabName ?: WebUrlConsts.Tab.USERS).segment)
        // Each optional part is written only when set. For example, userId 42 and managerId 7 add
        // "users/42" and "manager=7". This formatter never writes the "badges" segment.
        data.userId?.let { url.addPathSegment(it.toString()) }
        data.managerId?.let { url.addQuery("manager", it.toString()) }
        // The single-screen query is added only when `isBack` is true.
        if (data.isBack) url.addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        return url.getStringUrl()
    }
}

class MyTeamFormatterArguments(
    moduleId: Int, val subTabName: WebUrlConsts.Tab? = null, val userId: Int? = null, val managerId: Int? = null, val isBack: Boolean = false
) : RouterFormatterArguments(moduleId)

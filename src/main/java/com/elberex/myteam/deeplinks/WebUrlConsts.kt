package com.elberex.myteam.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts

/**
 * Segments and queries of the my-team module's links: "team/{moduleId}/{users|materials}/...".
 */
object WebUrlConsts : BaseWebUrlConsts() {

    /** The module's tabs, each named by its segment. */
    enum class Tab(val segment: String) {
        USERS("users"),
        MATERIALS("materials"),
    }
}

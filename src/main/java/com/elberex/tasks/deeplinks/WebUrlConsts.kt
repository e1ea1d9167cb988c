package com.elberex.tasks.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts

/**
 * Segments and queries of the tasks module's links: "tasks/{moduleId}/{tasks|history}/{id}".
 */
object WebUrlConsts : BaseWebUrlConsts() {

    /** The module's tabs, each named by its segment. */
    enum class Tab(val segment: String) {
        TASKS("tasks"),
        HISTORY("history"),
    }
}

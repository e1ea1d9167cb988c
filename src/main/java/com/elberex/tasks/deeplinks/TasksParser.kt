/*
 * Reads the segments after the module id in turn from the deeplink's cursor: first the tab, then
 * an optional numeric id.
 */
package com.elberex.tasks.deeplinks

import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.LinkParser
import com.elberex.core.parser.ParsedData

/** Reads ".../tasks/{moduleId}/{tasks|history}[/{id}]": the tab (TASKS when none) and the task or answer id. */
class TasksParser : LinkParser<TasksParsedData> {
    override fun parse(deeplink: Deeplink): TasksParsedData {
        val segment = deeplink.getNextSegmentOrNull()
        // An unknown or missing segment falls back to TASKS but is still consumed, so ".../abc/5"
        // gives TASKS with id 5, and a non-numeric id gives null.
        val tab = WebUrlConsts.Tab.values().firstOrNull { it.segment == segment } ?: WebUrlConsts.Tab.TASKS
        return TasksParsedData(deeplink, tab, deeplink.getNextSegmentOrNull()?.toIntOrNull())
    }
}

class TasksParsedData(deeplink: Deeplink, val tab: WebUrlConsts.Tab, val taskId: Int?) : ParsedData(deeplink)

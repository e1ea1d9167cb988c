/*
 * Builds a tasks link from its arguments by adding path segments and a query to the given Url, in
 * the same order that TasksParser reads them back.
 */
package com.elberex.tasks.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

/** Writes links into the tasks module, as TasksUrlConverter writes them: "tasks/{moduleId}[/{tab}[/{taskId}]]". */
class TasksFormatter : RouterFormatter<TasksFormatterArguments>() {
    override fun formatArguments(data: TasksFormatterArguments, url: Url): String {
        (data.subTabName ?: data.taskId?.let { WebUrlConsts.Tab.TASKS })?.let { url.addPathSegment(it.segment) }
        data.taskId?.let { url.addPathSegment(it.toString()) }
        if (data.isBack) url.addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        return url.getStringUrl()
    }
}

class TasksFormatterArguments(
    moduleId: Int, val subTabName: WebUrlConsts.Tab? = null, val taskId: Int? = null, val isBack: Boolean = false
) : RouterFormatterArguments(moduleId)

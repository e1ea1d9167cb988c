package com.elberex.learn.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.RouterFormatterArguments
import com.elberex.core.parser.Url

/** Writes links into the courses module, as LearnUrlConverter writes them: "trainings/{moduleId}[/trainings/{id}]". */
class LearnFormatter : RouterFormatter<LearnFormatterArguments>() {
    override fun formatArguments(data: LearnFormatterArguments, url: Url): String {
        data.materialId?.let { url.addPathSegments("trainings", it.toString()) }
        if (data.isBack || data.finishPath) url.addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        return url.getStringUrl()
    }
}

/** A course (materialId) or the list; isBack (finishPath, as the results module names it) opens it as a single screen. */
class LearnFormatterArguments(
    moduleId: Int, val materialId: Int? = null, val isBack: Boolean = false, val finishPath: Boolean = false
) : RouterFormatterArguments(moduleId)

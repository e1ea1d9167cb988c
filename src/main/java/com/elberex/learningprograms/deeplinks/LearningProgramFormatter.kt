package com.elberex.learningprograms.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts
import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.Url

/**
 * Writes links into the learning programs module: "learning_programs/{moduleId}/programs/{id}" for
 * a program, ".../categories/{id}" for a category, as LearningProgramUrlConverter writes them from
 * web links.
 */
class LearningProgramFormatter : RouterFormatter<LearningProgramFormatterArguments>() {

    override fun formatArguments(data: LearningProgramFormatterArguments, url: Url): String {
        when {
            data.learningProgramId != null ->
                url.addPathSegments(LearningProgramUrlConverter.SEGMENT_PROGRAMS, data.learningProgramId.toString())
            data.categoryId != null ->
                url.addPathSegments(LearningProgramUrlConverter.SEGMENT_CATEGORIES, data.categoryId.toString())
        }
        if (data.isBack || data.finishPath) {
            url.addQuery(BaseWebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        return url.getStringUrl()
    }
}

package com.elberex.learningprograms.data.db.bean

import com.elberex.learningprograms.data.db.tables.LearningProgram

/** The programs of a category (null: all), with the tag when one is chosen. */
class ByCategory(val categoryId: Int?, val tag: String? = null) {
    fun matches(program: LearningProgram) =
        (categoryId == null || program.category.id == categoryId) && (tag == null || tag in program.tags.orEmpty())
}

/** What a list shows of the programs: the programs, or their tags. */
sealed class ViewType

object ProgramList : ViewType()

object OnlyTags : ViewType()

package com.elberex.learningprograms.deeplinks

import com.elberex.core.parser.RouterFormatterArguments

/**
 * A link into the learning programs module: a program (learningProgramId), a category of
 * programs (categoryId), or the module's list. isBack (finishPath, as the results module names
 * it) opens it as a single screen, so that back returns to where it was opened from.
 */
class LearningProgramFormatterArguments(
    moduleId: Int,
    val learningProgramId: Int? = null,
    val categoryId: Int? = null,
    val isBack: Boolean = false,
    val finishPath: Boolean = false
) : RouterFormatterArguments(moduleId)

package com.elberex.attestation.deeplinks

import com.elberex.core.parser.RouterFormatterArguments

/**
 * A link into the evaluations module: a list (testCategory), an item of it (testId), or the
 * checked attempt of a test (attemptId); isBack opens it as a single screen, so that back returns
 * to where it was opened from.
 */
class AttestationFormatterArguments(
    moduleId: Int,
    val testCategory: AttestationCategory? = null,
    val testId: Int? = null,
    val isBack: Boolean = false,
    val attemptId: Int? = null
) : RouterFormatterArguments(moduleId) {

    /**
     * The same link as named by the results module: category, id, and finishPath for isBack.
     */
    constructor(moduleId: Int, category: AttestationCategory?, id: Int?, finishPath: Boolean) :
            this(moduleId, category, id, finishPath, null)
}

package com.elberex.attestation.deeplinks

import com.elberex.core.parser.BaseWebUrlConsts

/**
 * Segments and queries of the evaluations module's links: "evaluations/{moduleId}/{tests|interview|competencies}/{id}".
 */
object WebUrlConsts : BaseWebUrlConsts() {
    const val SEGMENT_TESTS = "tests"
    const val SEGMENT_INTERVIEW = "interview"
    const val SEGMENT_COMPETENCIES = "competencies"
    const val SEGMENT_ATTEMPTS = "attempts"
}

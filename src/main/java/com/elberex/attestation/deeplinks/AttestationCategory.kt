package com.elberex.attestation.deeplinks

/**
 * The lists of the evaluations module, each named by its segment in the module's links.
 */
enum class AttestationCategory(val segment: String) {
    TESTS(WebUrlConsts.SEGMENT_TESTS),
    INTERVIEWS(WebUrlConsts.SEGMENT_INTERVIEW),
    COMPETENCIES(WebUrlConsts.SEGMENT_COMPETENCIES),
}

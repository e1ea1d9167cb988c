package com.elberex.attestation.deeplinks

import com.elberex.core.parser.RouterFormatter
import com.elberex.core.parser.Url

/**
 * Writes links into the evaluations module: "evaluations/{moduleId}/{tests|interview|competencies}[/{id}]",
 * or "evaluations/{moduleId}/attempts/{attemptId}" for a checked attempt, as AttestationUrlConverter
 * writes them from web links.
 */
class AttestationFormatter : RouterFormatter<AttestationFormatterArguments>() {

    override fun formatArguments(data: AttestationFormatterArguments, url: Url): String {
        if (data.attemptId != null) {
            url.addPathSegments(WebUrlConsts.SEGMENT_ATTEMPTS, data.attemptId.toString())
        } else {
            // An item without a category is a test.
            val category = data.testCategory ?: data.testId?.let { AttestationCategory.TESTS }
            category?.let { url.addPathSegment(it.segment) }
            data.testId?.let { url.addPathSegment(it.toString()) }
        }
        if (data.isBack) {
            url.addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
        }
        return url.getStringUrl()
    }
}

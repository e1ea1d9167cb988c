/*
 * Rewrites in-app deeplinks under the "evaluation" path into web URLs built on the inherited
 * webUrl. forType picks this converter by its first path segment, and convert then tries the
 * patterns in order; the first match wins and no match gives null. Every built URL starts with the
 * inherited type and the support configuration id. It then gets one of two query flags, depending
 * on whether the app was launched from a killed state.
 */
package com.elberex.attestation.deeplinks

import com.elberex.core.parser.ApplicationState
import com.elberex.core.parser.Url
import com.elberex.core.parser.UrlConverter

/**
 * Converter for deeplinks;
 */
class AttestationUrlConverter : UrlConverter("evaluations") {

    /**
     * Matches only the literal segment "evaluation"; any other value, including null, returns
     * false and leaves the link to other converters.
     */
    override fun forType(segment: String?): Boolean {
        return segment == ATTESTATION
    }

    /**
     * The id-bearing patterns are tested before their bare list forms. For example,
     * "/evaluation/tests/42" becomes webUrl/type/<config id>/tests/42. If supportConfiguration is
     * null, Kotlin's null.toString() puts the text "null" into that segment.
     */
    override fun convert(url: Url, state: ApplicationState): Url? {
        return when {
            // pathSegments[2] is the numeric id that the {int} placeholder matched, copied
            // unchanged into the last web segment.
            url.like("/$ATTESTATION/$TESTS/{int}") -> Url(webUrl).apply {
                addPathSegments(
                    type,
                    supportConfiguration?.id.toString(),
                    TESTS,
                    url.pathSegments[2]
                )
                // Unless the app was killed, a single item opens with the single-screen flag. When
                // the app was killed, no query is added.
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
                }
            }
            // The deeplink segment "interviews" maps to the singular web segment "interview";
            // tests and competencies keep their own names.
            url.like("/$ATTESTATION/$INTERVIEWS/{int}") -> Url(webUrl).apply {
                addPathSegments(
                    type,
                    supportConfiguration?.id.toString(),
                    "interview",
                    url.pathSegments[2]
                )
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
                }
            }
            url.like("/$ATTESTATION/$COMPETENCIES/{int}") -> Url(webUrl).apply {
                addPathSegments(
                    type,
                    supportConfiguration?.id.toString(),
                    COMPETENCIES,
                    url.pathSegments[2]
                )
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_IS_SINGLE_SCREEN, true)
                }
            }
            // List-level links add the clear-stack flag instead of the single-screen flag, again
            // only when the app was not killed.
            url.like("/$ATTESTATION/$TESTS") -> Url(webUrl).apply {
                addPathSegments(type, supportConfiguration?.id.toString(), TESTS)
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            }
            url.like("/$ATTESTATION/$INTERVIEWS") -> Url(webUrl).apply {
                addPathSegments(type, supportConfiguration?.id.toString(), "interview")
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            }
            url.like("/$ATTESTATION/$COMPETENCIES") -> Url(webUrl).apply {
                addPathSegments(type, supportConfiguration?.id.toString(), COMPETENCIES)
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            }
            // The bare "/evaluation" link opens the configuration root with no section segment.
            url.like("/$ATTESTATION") -> Url(webUrl).apply {
                addPathSegments(type, supportConfiguration?.id.toString())
                if (state != ApplicationState.KILLED_APP) {
                    addQuery(WebUrlConsts.QUERY_CLEAR_STACK, true)
                }
            }
            else -> null
        }
    }

    /**
     * Deeplink path segments matched by forType and the like patterns.
     */
    companion object {
        private const val ATTESTATION = "evaluation"
        private const val TESTS = "tests"
        private const val INTERVIEWS = "interviews"
        private const val COMPETENCIES = "competencies"
    }
}

/*
 * Reads a parsed Url's path segments in order through a cursor index and looks up its query
 * parameters by key; callers consume segments one call at a time.
 */
package com.elberex.core.parser

class Deeplink(link: String) {

    private val url = Url(link)
    private var currentPathSegmentIndex: Int =
        if (url.pathSegments.isEmpty()) EMPTY_PATH_SEGMENTS else FIRST_PATH_SEGMENT

    private fun isPathSegmentsEmpty() = currentPathSegmentIndex == EMPTY_PATH_SEGMENTS

    fun getNextSegmentOrNull(): String? {
        if (isFinishProcess() || isPathSegmentsEmpty()) {
            return null
        }
        // A segment written as the literal "null" counts as missing
        return url.pathSegments.getOrNull(currentPathSegmentIndex)?.takeIf {
            it != "null"
        }?.also {
            // The cursor advances only on success, so a "null" segment stalls it and later calls
            // keep returning null.
            currentPathSegmentIndex++
        }
    }


    fun getQueryOrNull(key: String): String? {
        return url.queries[key]
    }

    companion object {
        const val EMPTY_PATH_SEGMENTS = -1
        const val FIRST_PATH_SEGMENT = 0
    }

    private fun isFinishProcess(): Boolean {
        return currentPathSegmentIndex >= url.pathSegments.size
    }
}

/*
 * Splits a URL string into schema, host, path segments and a query map, lets callers add segments
 * and queries, rebuilds it as text, and matches paths against simple templates. Parsing happens
 * once in init; the collections are mutable and handed out directly to callers.
 */
package com.elberex.core.parser

import com.elberex.core.isNumber
import java.util.regex.Pattern

class Url(url: String) {

    var schema: String = ""
    var host: String = ""
    val queries: MutableMap<String, String> = mutableMapOf()
    val pathSegments: MutableList<String> = mutableListOf()

    init {
        val urlString = url.trim()
        val schemaExp = Pattern.compile(SCHEMA_PATTERN)
        val schemaMatcher = schemaExp.matcher(urlString)
        if (schemaMatcher.find()) {
            schema = schemaMatcher.group(1)
        }

        val hostExp = Pattern.compile(HOST_PATTERN)
        val hostMatcher = hostExp.matcher(urlString)
        if (hostMatcher.find()) {
            host = hostMatcher.group(1)
        }

        val withoutSchemeAndHost = urlString.replace("$schema://$host/", "").trimEnd('/')

        if (withoutSchemeAndHost.isNotEmpty()) {
            val withoutQueriesSegmentsList = when {
                withoutSchemeAndHost.contains("?") -> withoutSchemeAndHost.split("?").let {
                    // Each "k=v" pair becomes a map entry; a key without "=" maps to "", and a
                    // repeated key keeps its last value.
                    it[1].split("&").filter { it.isNotEmpty() }.map {
                        val query = it.split("=")
                        query[0] to query.getOrElse(1) { "" }
                    }.toMap().run(queries::putAll)
                    it[0].split("/")
                }
                else -> {
                    withoutSchemeAndHost.split("/")
                }
            }
            pathSegments.addAll(withoutQueriesSegmentsList)
        }
    }

    fun addPathSegment(segment: String) {
        pathSegments.add(segment)
    }

    fun addPathSegments(vararg segments: String) {
        segments.forEach {
            pathSegments.add(it)
        }
    }

    fun addQuery(key: String, value: String) {
        queries.put(key, value)
    }

    fun addQuery(key: String, value: Boolean) {
        addQuery(key, value.toString())
    }

    fun getBaseString() = "$schema://$host/"

    /**
     * Rebuilds the URL as base, slash-joined segments, and "?k=v&..." only when queries exist;
     * values are not re-encoded.
     */
    fun getStringUrl() = "${getBaseString()}${pathSegments.joinToString("/")}${if (queries.isNotEmpty()) "?${queries.map { (key, value) -> "$key=$value" }.joinToString("&")}" else ""}"

    companion object {
        const val SCHEMA_PATTERN = "^([a-zA-Z][a-zA-Z0-9+.-]*)://"
        const val HOST_PATTERN = "://([^/?#]*)"
    }

    /**
     * Template match on leading segments: "{int}" accepts a numeric segment, other parts must
     * match exactly, and extra trailing segments are ignored; e.g. "/news/{int}" matches news/5/x.
     */
    fun like(like: String): Boolean {
        val list = like.trim('/').split('/')
        if (pathSegments.size < list.size) {
            return false
        }
        return list.mapIndexed { index, segment ->
            when (segment) {
                "{int}" -> {
                    pathSegments[index].isNumber()
                }
                else -> pathSegments[index] == segment
            }
        }.all { it }
    }
}

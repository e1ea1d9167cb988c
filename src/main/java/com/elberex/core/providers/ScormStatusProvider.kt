package com.elberex.core.providers

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Reads what a SCORM package reports: {"data": {"lesson_status": "completed|passed|incomplete|...",
 * "score": n, ...}}. The "data" object is the attempt kept as the material's statistic.
 */
class ScormStatusProvider {

    class ScormData(val status: String?, val score: Int, val raw: String)

    class Best(val data: String, val status: String?)

    /** The attempt's "data" object as JSON, or null when the report has none. */
    fun getDataField(scormData: String): String? =
        parse(scormData)?.get("data")?.takeIf { it.isJsonObject }?.toString()

    fun getScormData(data: String): ScormData {
        val json = parse(data)
        val status = json?.get("lesson_status")?.takeIf { it.isJsonPrimitive }?.asString
        val score = json?.get("score")?.takeIf { it.isJsonPrimitive }?.asInt ?: -1
        return ScormData(if (status == "passed") "completed" else status, score, if (json == null) "" else data)
    }

    /** The better attempt: completed over incomplete over none, then the higher score; a tie keeps the new one. */
    fun getBest(old: ScormData, new: ScormData): Best {
        val best = if (rank(old) > rank(new) || (rank(old) == rank(new) && old.score > new.score)) old else new
        return Best(best.raw, best.status)
    }

    fun isCompleted(data: String): Boolean = getScormData(data).status == "completed"

    private fun rank(data: ScormData) = when (data.status) {
        "completed" -> 2
        "incomplete" -> 1
        else -> 0
    }

    private fun parse(text: String): JsonObject? =
        try { JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject } catch (e: Exception) { null }
}

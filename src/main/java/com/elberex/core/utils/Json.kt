package com.elberex.core.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/**
 * Builds a JSON object: `json { "type" to "test"; "items" to listOf(json { "id" to 5 }) }`.
 */
fun json(build: JsonBuilder.() -> Unit): JsonObject = JsonBuilder().apply(build).result

class JsonBuilder {

    val result = JsonObject()

    /** Sets the key to the value: text, number, boolean, JSON, a list of these, or null. */
    infix fun String.to(value: Any?) {
        result.add(this, toJson(value))
    }

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Char -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> add(k.toString(), toJson(v)) } }
        is Iterable<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
        is Array<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
        else -> JsonPrimitive(value.toString())
    }
}

package com.elberex.core.parser

/**
 * Writes a link of the app for the data.
 */
interface LinkFormatter<T> {
    fun format(data: T): String
}

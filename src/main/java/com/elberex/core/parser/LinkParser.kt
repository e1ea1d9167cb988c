package com.elberex.core.parser

/**
 * Reads the data of a link of the app from its segments and queries.
 */
interface LinkParser<T> {
    fun parse(deeplink: Deeplink): T
}

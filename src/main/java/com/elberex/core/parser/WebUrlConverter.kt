package com.elberex.core.parser

/**
 * Turns a link opened from outside (web address of the company, push, another app) into the
 * link of the module screen that shows it.
 */
interface WebUrlConverter {
    fun convert(deeplink: String, state: ApplicationState): Url
}

package com.elberex.core.parser.linkmappers

/**
 * Rewrites an incoming link of the company's web site into the form the app's converters read.
 */
interface LinkMapper {
    fun map(link: String): String
}

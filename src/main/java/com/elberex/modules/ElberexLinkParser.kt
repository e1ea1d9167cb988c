package com.elberex.modules

import com.elberex.core.app.BaseApp
import com.elberex.core.parser.Deeplink
import com.elberex.core.parser.ModuleLinkParser
import com.elberex.core.parser.ModuleParsedData

/**
 * A link of the app read as a module link: the module's type and id, and the rest for the module.
 * Read on first use; null for no link.
 */
class ElberexLinkParser(private val link: String?) {

    val parsedData: ModuleParsedData? by lazy {
        link?.let { BaseApp.inject(ModuleLinkParser::class.java).parse(Deeplink(it)) }
    }
}

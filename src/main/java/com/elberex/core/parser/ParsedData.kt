package com.elberex.core.parser

import com.elberex.modules.ModuleArguments

/**
 * What a LinkParser read from a link, with the link itself (its cursor past what was read), so
 * that the module's router can read on.
 */
open class ParsedData(val deeplink: Deeplink) : ModuleArguments

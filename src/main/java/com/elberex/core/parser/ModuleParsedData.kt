package com.elberex.core.parser

/**
 * A module link ".../type/id/...": the module's type and id, and whether the module's screens
 * replace the current ones (query isReplaceScreen=true). The rest of the link is for the module.
 */
class ModuleParsedData(
    deeplink: Deeplink,
    val moduleType: String,
    val moduleId: Int,
    val isClearStack: Boolean = false
) : ParsedData(deeplink)

package com.elberex.core.parser

/**
 * The data of a link into a module: the module's id, and what the module's formatter adds.
 */
open class RouterFormatterArguments(val moduleId: Int)

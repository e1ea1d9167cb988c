package com.elberex.message_chat.deeplinks

import com.elberex.core.parser.RouterFormatterArguments

/**
 * A link into the messages module, on one of its tabs (the module's first one when null).
 */
class MessagesFormatterArguments(
    moduleId: Int,
    val subTabName: WebUrlConsts.Tab? = null
) : RouterFormatterArguments(moduleId)

package com.elberex.message_chat.service

import com.elberex.core.data.message.MessageBean
import com.elberex.core.events.AppEvent

/**
 * A message of the admin channel arrived (by push) for the messages module with this id.
 */
class NewMessageEvent(val moduleId: Int, val message: MessageBean) : AppEvent

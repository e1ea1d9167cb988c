package com.elberex.core.providers.admin_channel

import com.elberex.core.data.message.MessageBean
import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The stored messages of the admin channel, oldest first.
 */
@Singleton
class MessagesProvider @Inject constructor(daoProvider: MessagesDaoProvider) :
    DaoExtender<Int, MessageBean>(daoProvider, MessageBean::class.java) {

    fun getMessages(): List<MessageBean> = dao.queryBuilder().orderBy("sent_at", true).query()

    fun getUnreadCount(): Int = dao.queryBuilder().where().eq("is_read", false).countOf().toInt()

    /** Marks every message read (the channel was opened). */
    fun markAllRead() {
        val update = dao.updateBuilder()
        update.updateColumnValue("is_read", true).where().eq("is_read", false)
        update.update()
    }
}

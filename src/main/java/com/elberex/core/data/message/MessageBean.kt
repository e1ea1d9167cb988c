package com.elberex.core.data.message

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * A message of the company's admin channel received by push: who sent it (the channel's id),
 * its text (HTML) and when (seconds), and whether the user has read it.
 */
@DatabaseTable(tableName = "admin_messages")
class MessageBean() {

    @DatabaseField(generatedId = true, columnName = "id")
    var id: Int = 0

    @DatabaseField(columnName = "sender_id")
    var senderId: Int = 0

    @DatabaseField(columnName = "text")
    var text: String = ""

    @DatabaseField(columnName = "sent_at")
    var sentAt: Long = 0

    @DatabaseField(columnName = "is_read")
    var isRead: Boolean = false

    constructor(senderId: Int, text: String, sentAt: Long, isRead: Boolean = false) : this() {
        this.senderId = senderId
        this.text = text
        this.sentAt = sentAt
        this.isRead = isRead
    }
}

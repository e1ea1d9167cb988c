/*
 * Names the admin_channel database at version 1 and lists its only table, the message entity, for
 * the base provider to manage.
 */
package com.elberex.core.providers.admin_channel

import android.content.Context
import com.elberex.core.data.message.MessageBean
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The "admin_channel" database: the messages of the company's admin channel.
 */
@Singleton
class MessagesDaoProvider @Inject constructor(
    @AppContext context: Context
) : AndroidDaoProvider(context, "admin_channel", null, 1) {

    /**
     * A single entity class: messages are all this database stores.
     */
    protected override val tables = arrayOf<Class<out Any?>>(MessageBean::class.java)
}

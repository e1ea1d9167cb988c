package com.elberex.core.screens.blocking_message

import android.os.Handler
import android.os.Looper
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The server tells a signed-in user's app of its blocking message in every answer, beside the
 * result: "blocking_message" holds the text while one is in force, null once it is lifted. The
 * message is kept in BlockingMessageDataStorage; a new one is announced on the event bus
 * (CoreEvents.BlockingMessage), so that it covers the screen at once. Both happen on the main
 * thread, in one step, so that no navigation in between shows the message a second time.
 */
class BlockingMessageInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.body?.contentType()?.subtype?.contains("json") == true) {
            val envelope = runCatching { JsonParser.parseString(response.peekBody(MAX_PEEK).string()) }.getOrNull()
            if (envelope != null && envelope.isJsonObject && envelope.asJsonObject.has(KEY)) {
                val value = envelope.asJsonObject.get(KEY)
                val message = if (value.isJsonPrimitive) value.asString else null
                Handler(Looper.getMainLooper()).post { update(message) }
            }
        }
        return response
    }

    private fun update(message: String?) {
        val storage = BaseApp.inject(BlockingMessageDataStorage::class.java)
        if (message.isNullOrEmpty()) {
            storage.clearBlockingMessage()
        } else if (message != storage.getBlockingMessage()) {
            storage.setBlockingMessage(message)
            BaseApp.inject(AppEventBus::class.java).fireEvent(CoreEvents.BlockingMessage())
        }
    }

    private companion object {
        const val KEY = "blocking_message"
        const val MAX_PEEK = 1024L * 1024L
    }
}

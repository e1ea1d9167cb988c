package com.elberex.core.services.network

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Watches the server's answers for the error that asks for the access code (code 4009) and
 * reports it on the event bus with the error's log (attempts left, block time), as the untyped
 * map Gson reads it into. The answer itself goes on unchanged.
 */
class AccessCodeInterceptor(private val eventBus: AppEventBus) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val contentType = response.body?.contentType()
        if (contentType == null || contentType.subtype.contains("json")) {
            try {
                val text = response.peekBody(MAX_PEEK).string()
                val root = JsonParser.parseString(text)
                if (root.isJsonObject) {
                    val error = root.asJsonObject.get("error")
                    if (error != null && error.isJsonObject) {
                        val errorObject: JsonObject = error.asJsonObject
                        val code = errorObject.get("code")
                        if (code != null && code.isJsonPrimitive && code.asJsonPrimitive.isNumber
                            && code.asInt == ACCESS_CODE_NEEDED
                        ) {
                            val log: Any = errorObject.get("log")
                                ?.takeIf { it.isJsonObject }
                                ?.let { Gson().fromJson(it, Any::class.java) }
                                ?: com.google.gson.internal.LinkedTreeMap<String, Any>()
                            eventBus.fireEventOnUiThread(CoreEvents.AccessCodeNeeded(log))
                        }
                    }
                }
            } catch (e: Exception) {
                // Not JSON, or not an envelope: nothing to report.
            }
        }
        return response
    }

    companion object {
        /** The server's error code that asks for the access code. */
        const val ACCESS_CODE_NEEDED = 4009
        private const val MAX_PEEK = 1024L * 1024L
    }
}

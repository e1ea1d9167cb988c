/*
 * A Retrofit service for the messages module. It takes its base URL, HTTP client and event bus
 * from the application's assembly, so it has a plain no-argument constructor instead of an
 * injected one. getLastContactDate calls messages/support and throws a CodeException built from a
 * server error. It returns 0 when the payload is absent, which means the same as never contacted.
 */
package com.elberex.message_chat.services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import okhttp3.OkHttpClient
import retrofit2.http.GET

/** The messages module's server calls: when the user last contacted support (seconds, 0 never). */
class MessagesApiService : RetrofitInteractorService<MessagesApiService.MessagesApi>(
    BaseApp.getApplication().assembly.getNamedInstance(String::class.java, BaseUrl::class.java),
    BaseApp.getApplication().assembly.getInstance(OkHttpClient::class.java),
    BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
) {
    interface MessagesApi {
        @GET("messages/support")
        suspend fun getSupport(): BaseElberexBean<SupportContactDto, Any>
    }

    /**
     * The payload of the support endpoint: only the last contact date.
     */
    class SupportContactDto(val lastContactDate: Long)

    override fun getServiceClass() = MessagesApi::class.java

    suspend fun getLastContactDate(): Long {
        val bean = getRetrofitService().getSupport()
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean.success?.lastContactDate ?: 0L
    }
}

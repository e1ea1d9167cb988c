package com.elberex.core.services.isnew

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Sends the "new" marks the user cleared to the server: POST is_new/{type} with {"ids": [...]}
 * (type is the module type, e.g. "discovers").
 */
class IsNewService(
    baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<IsNewService.IsNewApi>(baseUrl, okHttpClient, eventBus) {

    interface IsNewApi {
        @POST("is_new/{type}")
        fun send(@Path("type") type: String, @Body body: JsonObject): Single<BaseElberexBean<Any, Any>>
    }

    override fun getServiceClass(): Class<IsNewApi> = IsNewApi::class.java

    /**
     * Sends the ids of all changes in one request, in the background; the listener is told the
     * result on the background thread. Nothing is sent for no ids.
     */
    fun send(type: String, changes: List<IsNewDto>, listener: IsNewCompletionListener?) {
        val ids = changes.flatMap { it.ids }.distinct()
        if (ids.isEmpty()) {
            listener?.onComplete(changes)
            return
        }
        val body = JsonObject().apply {
            add("ids", JsonArray().apply { ids.forEach { add(it) } })
        }
        retrofitService.send(type, body)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { bean ->
                    val error = bean.error
                    if (error != null) listener?.onError(CodeException(error.code, error.message))
                    else listener?.onComplete(changes)
                },
                { throwable -> listener?.onError(throwable) }
            )
    }

    /**
     * Sends the ids and waits for the answer; a server error is thrown as a CodeException.
     */
    fun sendBlocking(type: String, changes: List<IsNewDto>) {
        val ids = changes.flatMap { it.ids }.distinct()
        if (ids.isEmpty()) return
        val body = JsonObject().apply {
            add("ids", JsonArray().apply { ids.forEach { add(it) } })
        }
        val bean = retrofitService.send(type, body).blockingGet()
        bean.error?.let { throw CodeException(it.code, it.message) }
    }
}

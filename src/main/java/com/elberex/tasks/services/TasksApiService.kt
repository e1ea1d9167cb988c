/*
 * Wraps the tasks module's REST endpoints for the rest of the app: the Retrofit interface declares
 * the requests, and each public method builds the JSON body, calls the matching suspend request
 * and unwraps the response envelope through checked. checked throws the envelope's error as a
 * CodeException and otherwise hands back the success payload, which list calls default to empty
 * and single-object calls force non-null. checkField skips that step and returns the raw envelope,
 * so its error is left to the caller.
 */
package com.elberex.tasks.services

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.tasks.data.api.response.AnswerDetailsDto
import com.elberex.tasks.data.api.response.AnswerDto
import com.elberex.tasks.data.api.response.TaskDto
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The server calls of the tasks module; a server error is thrown as a CodeException, except the field check's. */
@Singleton
class TasksApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<TasksApiService.TasksApi>(baseUrl, okClient, eventBus) {

    /**
     * Paths are relative to the base URL given to the superclass, and every request answers a
     * BaseElberexBean envelope, which checked reads through its error and success fields.
     */
    interface TasksApi {
        @GET("tasks")
        suspend fun getTasks(): BaseElberexBean<List<TaskDto>, Any>

        @GET("tasks/{id}")
        suspend fun getTask(@Path("id") id: Int): BaseElberexBean<TaskDto, Any>

        @POST("tasks/{id}/fields/{field}/check")
        suspend fun checkField(@Path("id") id: Int, @Path("field") field: Int, @Body body: JsonObject): BaseElberexBean<Int, Any>

        @POST("tasks/{id}/answers")
        suspend fun sendAnswer(@Path("id") id: Int, @Body body: JsonObject): BaseElberexBean<Int, Any>

        @GET("tasks/answers")
        suspend fun getAnswers(@Query("page") page: Int): BaseElberexBean<List<AnswerDto>, Any>

        @GET("tasks/answers/{id}")
        suspend fun getAnswer(@Path("id") id: Int): BaseElberexBean<AnswerDetailsDto, Any>

        @POST("is_new/{type}")
        suspend fun clearIsNew(@Path("type") type: String, @Body body: JsonObject): BaseElberexBean<Any, Any>
    }

    override fun getServiceClass(): Class<TasksApi> = TasksApi::class.java

    suspend fun getTasks(): List<TaskDto> = checked(retrofitService.getTasks()) ?: emptyList()

    /**
     * A missing payload that comes without an error throws NullPointerException here rather than
     * returning null; getAnswer and sendAnswer behave the same way.
     */
    suspend fun getTask(id: Int): TaskDto = checked(retrofitService.getTask(id))!!

    suspend fun checkField(id: Int, field: Int, value: String) =
        retrofitService.checkField(id, field, JsonObject().apply { addProperty("value", value) })

    /** Sends the values by field id; answers the new answer's id. */
    suspend fun sendAnswer(id: Int, values: Map<Int, String>): Int = checked(retrofitService.sendAnswer(id, JsonObject().apply {
        // Builds {"fields": [{"id": 3, "value": "x"}]} for values mapOf(3 to "x"), one object per
        // map entry; an empty map sends an empty array.
        add("fields", JsonArray().apply {
            values.forEach { (field, value) -> add(JsonObject().apply { addProperty("id", field); addProperty("value", value) }) }
        })
    }))!!

    suspend fun getAnswers(page: Int): List<AnswerDto> = checked(retrofitService.getAnswers(page)) ?: emptyList()

    suspend fun getAnswer(id: Int): AnswerDetailsDto = checked(retrofitService.getAnswer(id))!!

    /** type: "tasks" for tasks, "task_answers" for answers. */
    suspend fun clearIsNew(type: String, id: Int) {
        // The single id is wrapped in an "ids" array, so id 7 sends {"ids": [7]}; the payload is
        // ignored and only an error matters.
        checked(retrofitService.clearIsNew(type, JsonObject().apply { add("ids", JsonArray().apply { add(id) }) }))
    }

    private fun <S> checked(bean: BaseElberexBean<S, Any>): S? {
        // The error is checked before success is read, so an envelope carrying an error never
        // yields a value, even if it also holds a payload.
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean.success
    }
}

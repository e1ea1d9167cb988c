/*
 * A Retrofit-backed service for the program endpoints. get loads every program or only one by ID,
 * and send posts the device's changes. Both pass the response bean through checked, which turns a
 * server error into an exception. get maps an absent payload to an empty list.
 */
package com.elberex.learningprograms.services.repo

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import com.elberex.learningprograms.data.db.tables.ChangesDto
import com.elberex.learningprograms.data.db.tables.LearningProgram
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's learning programs; a server error is thrown as a CodeException. */
@Singleton
class LearningProgramsDataRepository @Inject constructor(
    @BaseUrl baseUrl: String,
    okClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<LearningProgramsDataRepository.Api>(baseUrl, okClient, eventBus) {

    /** What to load: all of the user's programs, or one (ID). */
    open class Key

    object All : Key()

    class ID(val id: Int) : Key()

    interface Api {
        @GET("learning_programs")
        suspend fun getPrograms(): BaseElberexBean<List<LearningProgram>, Any>

        @GET("learning_programs/{id}")
        suspend fun getProgram(@Path("id") id: Int): BaseElberexBean<List<LearningProgram>, Any>

        @POST("learning_programs/changes")
        suspend fun sendChanges(@Body changes: ChangesDto): BaseElberexBean<Any, Any>
    }

    override fun getServiceClass(): Class<Api> = Api::class.java

    suspend fun get(key: Key): List<LearningProgram> =
        checked(if (key is ID) retrofitService.getProgram(key.id) else retrofitService.getPrograms()).orEmpty()

    suspend fun send(changes: ChangesDto) {
        // Only the error matters here; any success payload is dropped.
        checked(retrofitService.sendChanges(changes))
    }

    /**
     * An error is thrown even if a success payload is present too; otherwise the payload, possibly
     * null, is returned.
     */
    private fun <S> checked(bean: BaseElberexBean<S, Any>): S? {
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean.success
    }
}

/*
 * Talks to the server for the evaluations module. The Retrofit interface declares the calls, and
 * each wrapper waits on the returned Single, unwraps the response envelope and turns its error
 * part into a CodeException. The DTOs here are what the GET calls return. CompetenciesApiService
 * only forwards the competencies calls. Every wrapper blocks the calling thread until the response
 * arrives.
 */
package com.elberex.attestation.data.services

import com.elberex.attestation.data.db.competencies.CompetenciesTest
import com.elberex.attestation.data.db.competencies.CompetenciesTestStatistic
import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic
import com.elberex.attestation.data.db.interviews.Interview
import com.elberex.attestation.data.db.interviews.InterviewLevel
import com.elberex.attestation.data.db.interviews.InterviewQuestion
import com.elberex.attestation.data.db.test_statistic.TestStatistic
import com.elberex.attestation.data.db.tests.Test
import com.elberex.attestation.data.db.tests.TestLevel
import com.elberex.attestation.data.dto.competencies.CompetenciesSendStatisticDto
import com.elberex.attestation.data.dto.tests.AttestationItemDTO
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import javax.inject.Inject
import javax.inject.Singleton

/** Everything of the evaluations module the user has. */
class AttestationDataDto(
    val tests: List<Test<AttestationItemDTO>> = emptyList(),
    val testLevels: List<TestLevel> = emptyList(),
    val testStatistics: List<TestStatistic> = emptyList(),
    val interviews: List<Interview> = emptyList(),
    val interviewLevels: List<InterviewLevel> = emptyList(),
    val interviewQuestions: List<InterviewQuestion> = emptyList(),
    val interviewStatistics: List<InterviewStatistic> = emptyList()
)

/**
 * The competencies data the server returns: the tests and the user's results for them.
 */
class CompetenciesDataDto(
    val tests: List<CompetenciesTest> = emptyList(),
    val statistics: List<CompetenciesTestStatistic> = emptyList()
)

/** The server calls of the evaluations module, waited for; a server error is thrown as a CodeException. */
@Singleton
class AttestationApiService @Inject constructor(@BaseUrl baseUrl: String, okClient: OkHttpClient, eventBus: AppEventBus) :
    RetrofitInteractorService<AttestationApiService.Api>(baseUrl, okClient, eventBus) {

    interface Api {
        /**
         * Paths are relative to the injected base URL. This call returns all of the module's data
         * in one envelope.
         */
        @GET("evaluations")
        fun getData(): Single<BaseElberexBean<AttestationDataDto, Any>>

        /**
         * The body is a JSON object with an "ids" array, built by sendChecked below.
         */
        @POST("evaluations/checked")
        fun sendChecked(@Body body: JsonObject): Single<BaseElberexBean<Any, Any>>

        @GET("competencies")
        fun getCompetencies(): Single<BaseElberexBean<CompetenciesDataDto, Any>>

        /**
         * {id} is filled from the statistic's id. The reply is the server's result for that test,
         * in the same DTO shape.
         */
        @POST("competencies/{id}/statistic")
        fun sendStatistic(@Path("id") id: Int, @Body body: CompetenciesSendStatisticDto): Single<BaseElberexBean<CompetenciesSendStatisticDto, Any>>
    }

    /**
     * The interface the base class builds retrofitService from.
     */
    override fun getServiceClass(): Class<Api> = Api::class.java

    fun getData(): AttestationDataDto = checked(retrofitService.getData())

    fun sendChecked(ids: List<Int>) {
        // For example, ids [3, 7] are sent as {"ids":[3,7]}, and an empty list sends {"ids":[]}.
        // The success part is dropped, but an error part still throws.
        checked(retrofitService.sendChecked(JsonObject().apply { add("ids", JsonArray().apply { ids.forEach { add(it) } }) }))
    }

    fun getCompetencies(): CompetenciesDataDto = checked(retrofitService.getCompetencies())

    /**
     * Copies each stored competency into a DTO item and sends it with the total percent. For
     * example, item (A, 40) with a total of 55 becomes {competencies:[{name:A,percent:40}],
     * percent:55}.
     */
    fun sendStatistic(statistic: CompetenciesTestStatistic): CompetenciesSendStatisticDto = checked(
        retrofitService.sendStatistic(statistic.id, CompetenciesSendStatisticDto(
            statistic.competencies.map { CompetenciesSendStatisticDto.Item(it.name, it.percent) }, statistic.percent))
    )

    /**
     * Shared by every call: unwraps the server's envelope from a Single into its success value.
     */
    private fun <S> checked(single: Single<BaseElberexBean<S, Any>>): S {
        // Blocks until the call completes. A transport failure surfaces as the exception
        // blockingGet throws, not as a CodeException.
        val bean = single.blockingGet()
        // An error part wins even if a success part is also present.
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean.success
    }
}

/** The competencies calls of the server, as the competencies synchronization uses them. */
class CompetenciesApiService @Inject constructor(private val api: AttestationApiService) {
    /**
     * Both calls block like the service's own methods and throw the same CodeException on a server
     * error.
     */
    fun getCompetencies() = api.getCompetencies()
    fun sendStatistic(statistic: CompetenciesTestStatistic) = api.sendStatistic(statistic)
}

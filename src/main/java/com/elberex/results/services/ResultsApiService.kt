/*
 * Defines the results endpoints and the shapes they return, and unwraps each response into a plain
 * list. Each public call fetches through the Retrofit service that the base class builds from
 * ResultsApi, then passes the envelope through checked.
 */
package com.elberex.results.services

import com.elberex.core.data.Certificate
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.CodeException
import com.elberex.core.services.network.RetrofitInteractorService
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.http.GET

/**
 * isNew is an integer flag. CertificatesSynchronizable treats only the value 1 as new.
 */
class CertificateItem(val certificate: Certificate, val isNew: Int)

/**
 * plan and fact are nullable, so a category may lack either value.
 */
class KpiCategory(val id: Int, val name: String, val plan: Double?, val fact: Double?)

/** The server calls of the results area; a server error is thrown as a CodeException. */
@Singleton
class ResultsApiService @Inject constructor(@BaseUrl baseUrl: String, okClient: OkHttpClient, eventBus: AppEventBus) :
    RetrofitInteractorService<ResultsApiService.ResultsApi>(baseUrl, okClient, eventBus) {

    interface ResultsApi {
        @GET("results/learning")
        suspend fun getLearning(): BaseElberexBean<List<MaterialListBean>, Any>

        @GET("results/certificates")
        suspend fun getCertificates(): BaseElberexBean<List<CertificateItem>, Any>

        @GET("results/kpi")
        suspend fun getKpi(): BaseElberexBean<List<KpiCategory>, Any>
    }

    /**
     * Tells the base class which interface to build its Retrofit service from.
     */
    override fun getServiceClass(): Class<ResultsApi> = ResultsApi::class.java

    suspend fun getLearning() = checked(retrofitService.getLearning())

    suspend fun getCertificates() = checked(retrofitService.getCertificates())

    suspend fun getKpi() = checked(retrofitService.getKpi())

    /**
     * An error in the envelope wins over any data. With no error and no success list, the result
     * is an empty list rather than null.
     */
    private fun <S> checked(bean: BaseElberexBean<List<S>, Any>): List<S> {
        bean.error?.let { throw CodeException(it.code, it.message) }
        return bean.success ?: emptyList()
    }
}

/*
 * Wraps ConfigurationApi in the Retrofit service that RetrofitInteractorService builds from the
 * base URL, the OkHttp client and the event bus. Each method is a suspending call that returns the
 * server's response wrapper unchanged.
 */
package com.elberex.core.services.configuration.api

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.BaseUrl
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.configuration.data.ConfigurationDto
import com.elberex.core.services.configuration.data.ModuleDto
import com.elberex.core.services.network.RetrofitInteractorService
import okhttp3.OkHttpClient
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Loads the company's configuration and the app's modules from the server.
 */
@Singleton
class ConfigurationApiService @Inject constructor(
    @BaseUrl baseUrl: String,
    okHttpClient: OkHttpClient,
    eventBus: AppEventBus
) : RetrofitInteractorService<ConfigurationApi>(baseUrl, okHttpClient, eventBus) {

    /**
     * Tells the base class which Retrofit interface retrofitService implements.
     */
    override fun getServiceClass(): Class<ConfigurationApi> = ConfigurationApi::class.java

    /**
     * Only fetches the company's configuration; nothing is stored here.
     */
    suspend fun updateConfig(companyId: Int): BaseElberexBean<ConfigurationDto, Any> =
        retrofitService.getConfiguration(companyId)

    suspend fun getModules(): BaseElberexBean<List<ModuleDto>, Any> =
        retrofitService.getModules()
}

package com.elberex.core.services.configuration.api

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.configuration.data.ConfigurationDto
import com.elberex.core.services.configuration.data.ModuleDto
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The server calls of the configuration.
 */
interface ConfigurationApi {

    /** The company's configuration. */
    @GET("companies/{company_id}/configuration")
    suspend fun getConfiguration(@Path("company_id") companyId: Int): BaseElberexBean<ConfigurationDto, Any>

    /** The modules of the app for the signed-in user. */
    @GET("modules")
    suspend fun getModules(): BaseElberexBean<List<ModuleDto>, Any>
}

package com.elberex.core.di

import okhttp3.Interceptor

/**
 * The extra OkHttp interceptors of the app, added to the HTTP client of every server service
 * (bound with the NetworkProviders qualifier).
 */
interface InterceptorProvider {

    /** Interceptors that see each call once, before redirects and retries. */
    fun getInterceptors(): List<Interceptor>

    /** Interceptors that see each network request (after redirects), e.g. for logging. */
    fun getNetworkInterceptors(): List<Interceptor> = emptyList()
}

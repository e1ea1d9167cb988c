package com.elberex.providers

import com.elberex.core.app.BaseApp
import com.elberex.core.di.InterceptorProvider
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.blocking_message.BlockingMessageInterceptor

import okhttp3.Interceptor
import okhttp3.Response

import java.net.HttpURLConnection
import java.util.Locale

/**
 * The app's own interceptors for every server call: each request says which app build and
 * language it comes from, a server under maintenance is announced to the app, and so is the
 * blocking message the server sends.
 */
object InterceptorProviderImpl : InterceptorProvider {

    private const val HEADER_PLATFORM = "X-App-Platform"
    private const val HEADER_VERSION = "X-App-Version"
    private const val HEADER_LANGUAGE = "Accept-Language"
    private const val PLATFORM = "android"

    private val appHeaders = Interceptor { chain ->
        val version = BaseApp.getApplication().assembly.getNamedInstance(String::class.java, AppVersion::class.java)
        val request = chain.request().newBuilder()
            .header(HEADER_PLATFORM, PLATFORM)
            .header(HEADER_VERSION, version)
            .header(HEADER_LANGUAGE, Locale.getDefault().toLanguageTag())
            .build()
        chain.proceed(request)
    }

    private val maintenance = Interceptor { chain ->
        val response: Response = chain.proceed(chain.request())
        if (response.code == HttpURLConnection.HTTP_UNAVAILABLE) {
            BaseApp.getApplication().appEventBus.fireEventOnUiThread(CoreEvents.Maintenance())
        }
        response
    }

    private val blockingMessage = BlockingMessageInterceptor()

    override fun getInterceptors(): List<Interceptor> = listOf(appHeaders, maintenance, blockingMessage)
}

package com.elberex.authorization.screens.auth2_screen

import android.net.Uri
import com.elberex.authorization.AuthRouter
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/**
 * Opens the connection URL with the entry's ids; once the page goes on to REDIRECT_URI, the
 * screen closes and the redirect's parameters go to the arguments' listener.
 */
class OAuth2WrapperPresenter @Inject constructor() : Presenter<AuthRouter, OAuth2WrapperAndroidView, Interactor, OAuth2Arguments>() {

    override fun viewCreated() {
        super.viewCreated()
        val uri = Uri.parse(arguments.connectionUrl).buildUpon()
        mapOf(
            "connection_id" to arguments.connectionId, "metahash" to arguments.metahash, "auth_type" to arguments.authType?.type,
            "entity_id" to arguments.entityId.toString(), "redirect_uri" to REDIRECT_URI
        ).forEach { (name, value) -> value?.let { uri.appendQueryParameter(name, it) } }
        view.load(uri.build().toString())
    }

    /**
     * True when the page went on to the redirect address, which the WebView does not load.
     */
    fun onPageAddress(url: String): Boolean {
        if (!url.startsWith(REDIRECT_URI)) {
            return false
        }
        val uri = Uri.parse(url)
        router.back()
        arguments.listener.onResult(uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() })
        return true
    }

    companion object {
        const val REDIRECT_URI = "elberex://oauth2"
    }
}

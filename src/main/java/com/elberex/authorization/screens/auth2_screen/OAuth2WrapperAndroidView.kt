/*
 * Shows the OAuth2 provider's page in a WebView with JavaScript enabled. Each address the page
 * navigates to goes to the presenter, and its answer decides whether the WebView loads it.
 * bindView sets the lateinit webView, so it must run before load.
 */
package com.elberex.authorization.screens.auth2_screen

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.elberex.authorization.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * The provider's page in a WebView; the presenter sees each address the page goes on to.
 */
class OAuth2WrapperAndroidView @Inject constructor() : AndroidView<OAuth2WrapperPresenter>() {

    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.screen_oauth2

    override fun bindView(rootView: View) {
        // The layout's root view must itself be the WebView, or this cast fails.
        webView = rootView as WebView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // When the presenter returns true, the WebView does not load that address; when it
            // returns false, the WebView loads it as usual.
            @Deprecated("Android calls it from the default of the request variant")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = presenter.onPageAddress(url)
        }
    }

    fun load(url: String) = webView.loadUrl(url)
}

package com.elberex.providers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.elberex.core.app.BaseApp
import com.elberex.core.app.LauncherIntent
import com.elberex.core.di.annotations.WebUrlRegExp
import com.elberex.core.services.links.LinkHandler
import com.elberex.core.utils.DeeplinkProcessing

/**
 * Opens links found in the app's content: a web link of the app opens inside the app (through its
 * launcher, as a tapped link would), any other link in the app that handles it.
 */
class LinkHandlerImpl(private val context: Context) : LinkHandler {

    private val webUrlRegExp: Regex by lazy {
        BaseApp.getApplication().assembly.getNamedInstance(Regex::class.java, WebUrlRegExp::class.java)
    }

    override fun openLink(url: String) {
        val intent = if (webUrlRegExp.matches(url)) {
            BaseApp.getApplication().assembly.getInstance(DeeplinkProcessing::class.java).runDeeplinkProcessing()
            LauncherIntent(url)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No activity opens $url", e)
        }
    }

    private companion object {
        const val TAG = "LinkHandler"
    }
}

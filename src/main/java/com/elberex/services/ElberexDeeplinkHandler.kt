/*
 * Turns the URL spans in a piece of text into clickable spans that run the app's own link
 * handling. handle copies the text and swaps each URLSpan for a ClickableSpan over the same range
 * with the same flags. It then sets the text on the TextView with LinkMovementMethod so that taps
 * reach the spans.
 */
package com.elberex.services

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.TextView

import com.elberex.core.app.BaseApp
import com.elberex.core.app.LauncherIntent
import com.elberex.core.di.annotations.WebUrlRegExp
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.utils.DeeplinkProcessing

internal class ElberexDeeplinkHandler : DeepLinkHandler {

    override fun handle(textView: TextView, html: CharSequence, linkListener: (() -> Unit)?) {
        //Чтобы ссылка реагировала на нажатие нужен LinkMovementMethod, а чтоб не багалась от веб ссылок -- DeeplinkProcessing
        val strBuilder = SpannableStringBuilder(html)
        // The lookup covers the whole text. If there are no links, the text is set unchanged apart
        // from the movement method.
        val urls = strBuilder.getSpans(0, html.length, URLSpan::class.java)
        for (span in urls) {
            makeLinkClickable(strBuilder, span, linkListener)
        }
        textView.text = strBuilder
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun makeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan, linkListener: (() -> Unit)?) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        // The web-URL regex is fetched once per link while the spans are built. At click time it
        // is used both to start deeplink processing and to choose the intent.
        val webUrlRegexp:Regex  = BaseApp.getApplication().assembly.getNamedInstance(Regex::class.java, WebUrlRegExp::class.java)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = span.url
                // matches() requires the whole URL to fit the pattern, not just part of it.
                if (webUrlRegexp.matches(url))
                    BaseApp.getApplication().assembly.getInstance(DeeplinkProcessing::class.java).runDeeplinkProcessing()
                // The optional listener runs on every click, after any deeplink processing and
                // before the activity is started.
                if (linkListener != null)
                    linkListener()
                val context = view.context
                //Веб-ссылки открываются через LauncherIntent, остальные -- через ACTION_VIEW
                val intent: Intent
                if(webUrlRegexp.matches(url))
                    intent = LauncherIntent(url)
                else
                    intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // A URL that no installed activity can open is only logged, so tapping it does
                // nothing.
                try {
                    context.startActivity(intent)
                } catch (e:ActivityNotFoundException) {
                    Log.w("URLSpan", "Actvity was not found for intent, $intent")
                }
            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        // The URLSpan is itself a ClickableSpan, so removing it stops its own default click from
        // firing alongside the replacement span.
        strBuilder.removeSpan(span)
    }
}

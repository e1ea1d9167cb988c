package com.elberex.core.screens.support_chooser

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/**
 * Opens the support's Telegram chat from the configuration. The configured value may be a link
 * (https://t.me/name) or a user name, with or without "@".
 */
class TelegramAppLauncher @Inject constructor() : ExternalAppLauncher {

    private val manager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    /**
     * The Telegram app is asked first, with the subject as the draft message; without it the
     * t.me link opens in whatever handles it (a browser).
     */
    override fun start(subject: String, additionalInfo: Boolean) {
        val app = BaseApp.getApplication() ?: return
        val name = userName(manager.getConfiguration().support?.telegram)
        if (name.isNullOrEmpty()) {
            Toast.makeText(app, R.string.common_not_installed_telegram_app, Toast.LENGTH_SHORT).show()
            return
        }
        val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=$name&text=" + Uri.encode(subject)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/$name"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            if (appIntent.resolveActivity(app.packageManager) != null) {
                app.startActivity(appIntent)
            } else {
                app.startActivity(webIntent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(app, R.string.common_not_installed_telegram_app, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * "https://t.me/support", "t.me/support", "@support" and "support" all give "support".
         */
        @JvmStatic
        fun userName(value: String?): String? {
            if (value.isNullOrBlank()) return null
            return value.trim()
                .substringAfter("t.me/")
                .removePrefix("@")
                .trimEnd('/')
                .takeIf { it.isNotEmpty() }
        }
    }
}

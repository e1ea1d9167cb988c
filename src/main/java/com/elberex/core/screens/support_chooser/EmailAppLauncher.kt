/*
 * Opens the user's email app with a message addressed to the support mailbox from the
 * configuration, or to the address set through mailTo before start is called. start builds a
 * SENDTO intent, can add a system-info body made from the app version, OS release and device name,
 * and shows a short toast instead when anything fails.
 */
package com.elberex.core.screens.support_chooser

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

class EmailAppLauncher @Inject constructor() : ExternalAppLauncher {

    private val manager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    private var mailTo: String? = null

    init {
        mailTo = manager.configuration.support?.mail
    }

    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the brand: manufacturer "HTC" with model "HTC One" gives "HTC One",
        // while "samsung" with "SM-G991B" gives "Samsung SM-G991B"; the prefix check is
        // case-sensitive.
        return if (model.startsWith(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    override fun start(subject: String, additionalInfo: Boolean) {
        // With no application instance nothing is launched and no toast is shown.
        BaseApp.getApplication()?.let {
            try {
                // A missing address throws here and ends in the "no email app" toast
                val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:" + mailTo!!)
                    // Needed because the activity is started from the application context, not
                    // from an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo!!))
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                }
                // Stays empty if the package lookup fails, so the body is still built with a blank
                // version.
                var version = ""
                try {
                    version = it.packageManager.getPackageInfo(it.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                if (additionalInfo) {
                    emailIntent.putExtra(Intent.EXTRA_TEXT, userAdditionalInfo(it, version))
                }
                it.startActivity(emailIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(it, R.string.common_not_installed_email_app, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the same instance so the call can be chained with start; a null address sends start
     * into the toast path.
     */
    fun mailTo(mailTo: String?): EmailAppLauncher {
        this.mailTo = mailTo
        return this
    }

    private fun capitalize(s: String?): String {
        // Only the first character is changed, so "pixel 5" becomes "Pixel 5" and "Pixel" is
        // returned as is.
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    private fun userAdditionalInfo(context: Context, version: String): String {
        return context.resources.getString(
            R.string.common_system_info_email,
            version,
            Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")",
            getDeviceName()
        )
    }

}

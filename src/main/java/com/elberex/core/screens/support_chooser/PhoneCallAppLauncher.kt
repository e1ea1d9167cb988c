package com.elberex.core.screens.support_chooser

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

/**
 * Opens the dialer with the support phone number of the configuration, or with the number given
 * through phone().
 */
class PhoneCallAppLauncher @Inject constructor() : ExternalAppLauncher {

    private val manager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)

    private var phone: String? = manager.getConfiguration().support?.phone

    /**
     * The subject and the details have no place in a call; the dialer opens with the number,
     * which the user still has to confirm.
     */
    override fun start(subject: String, additionalInfo: Boolean) {
        val app = BaseApp.getApplication() ?: return
        val number = phone
        if (number.isNullOrEmpty()) {
            Toast.makeText(app, R.string.common_not_installed_phone_app, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            app.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(app, R.string.common_not_installed_phone_app, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Replaces the configured number and returns this for chaining.
     */
    fun phone(phone: String?): PhoneCallAppLauncher {
        this.phone = phone
        return this
    }
}

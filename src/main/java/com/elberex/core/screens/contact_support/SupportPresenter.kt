/*
 * Fills the support screen's rows from the configuration's support entry once the view is created,
 * and starts the launcher class tied to a tapped row. SupportView calls onRowClick for each tap,
 * passing the launcher class and the subject it chose.
 */
package com.elberex.core.screens.contact_support

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.core.screens.support_chooser.ExternalAppLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.ScreenArguments
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class SupportPresenter @Inject constructor(private val configurationManager: ConfigurationManager) :
    Presenter<RouterWrapper, SupportView, PlainInteractor, ScreenArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        // support may be null, and then each row gets null and showRow hides it.
        val support = configurationManager.configuration.support
        view.showRow(R.id.support_email, support?.mail)
        view.showRow(R.id.support_phone, support?.phone)
        view.showRow(R.id.support_telegram, support?.telegram)
    }

    /** Starts the tapped way's app, with the app and device details added. */
    fun onRowClick(launcher: Class<out ExternalAppLauncher>, subject: String) {
        BaseApp.inject(launcher).start(subject, true)
    }
}

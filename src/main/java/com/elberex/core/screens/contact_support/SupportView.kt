/*
 * Binds the support layout. Each of the three rows is tied to a launcher class, and a tap hands
 * that class and the localized subject to the presenter; showRow, called by the presenter, sets a
 * row's text.
 */
package com.elberex.core.screens.contact_support

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.screens.support_chooser.PhoneCallAppLauncher
import com.elberex.core.screens.support_chooser.TelegramAppLauncher
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

class SupportView @Inject constructor() : AndroidView<SupportPresenter>() {

    override fun getLayoutId() = R.layout.screen_support

    override fun getTitle(): String = context.getString(R.string.messages_support_title)

    override fun bindView(rootView: View) {
        // Pairs each row id with the launcher class that onRowClick passes to BaseApp.inject, so a
        // new way of contact needs an entry here and a showRow call in the presenter.
        mapOf(
            R.id.support_email to EmailAppLauncher::class.java,
            R.id.support_phone to PhoneCallAppLauncher::class.java,
            R.id.support_telegram to TelegramAppLauncher::class.java
        ).forEach { (id, launcher) ->
            rootView.findViewById<View>(id).setOnClickListener {
                presenter.onRowClick(launcher, context.getString(R.string.messages_support_subject))
            }
        }
    }

    /** Shows the row with its value, or hides it when the value is empty. */
    fun showRow(id: Int, value: String?) {
        root.findViewById<TextView>(id).apply {
            text = value
            visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}

/*
 * Binds the landing layout and sends taps on login, registration and support to AuthMainPresenter.
 * The presenter then shows or hides the registration button and the support block, and can show a
 * no-internet toast. All views are lateinit, so these calls only work after bindView.
 */
package com.elberex.authorization.screens.main

import android.view.View
import android.widget.Toast
import com.elberex.authorization.R
import com.elberex.core.screens.CommonVersionAndroidView
import javax.inject.Inject

/**
 * The landing screen: the logo, the sign-in and registration buttons, the support link and the
 * app version.
 */
class AuthMainAndroidView @Inject constructor() : CommonVersionAndroidView<AuthMainPresenter>() {

    private lateinit var registrationButton: View
    private lateinit var supportLayout: View

    override fun getLayoutId(): Int = R.layout.screen_auth_main

    override fun bindView(rootView: View) {
        registrationButton = rootView.findViewById(R.id.auth_main_registration_button)
        supportLayout = rootView.findViewById(R.id.auth_main_support_layout)
        // The login button is not kept in a field because nothing changes its visibility.
        rootView.findViewById<View>(R.id.auth_main_login_button).setOnClickListener { presenter.startLoginScreen() }
        registrationButton.setOnClickListener { presenter.startRegistrationScreen() }
        supportLayout.setOnClickListener { presenter.startSupportChooser() }
    }

    override fun getTitle(): String? = null

    fun showRegistrationButton() {
        registrationButton.visibility = View.VISIBLE
    }

    fun hideRegistrationButton() {
        registrationButton.visibility = View.GONE
    }

    fun visibleSupportLayout() {
        supportLayout.visibility = View.VISIBLE
    }

    fun goneSupportLayout() {
        supportLayout.visibility = View.GONE
    }

    /**
     * The toast only tells the user; it changes no state.
     */
    fun showNoInternetToast() {
        Toast.makeText(context, R.string.auth_no_internet_text, Toast.LENGTH_SHORT).show()
    }
}

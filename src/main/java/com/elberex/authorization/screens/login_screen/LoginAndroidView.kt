/*
 * Binds the sign-in layout and passes taps on the login button, the forgot-password link and each
 * sign-in button to LoginPresenter. The presenter then sends the list of ways to sign in, the
 * saved login and password, errors and progress back through the setters. setAuthTypes decides
 * from that component list which of the title, form, separator and buttons are visible. Every view
 * is lateinit, so the setters may only be called after bindView has run.
 */
package com.elberex.authorization.screens.login_screen

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.elberex.authorization.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.TitleComponent
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * The sign-in screen: a title, the login/password form when the company offers it, and a button
 * for each other way to sign in.
 */
class LoginAndroidView @Inject constructor() : AndroidView<LoginPresenter>() {

    private lateinit var titleView: TextView
    private lateinit var form: View
    private lateinit var loginInput: EditText
    private lateinit var passwordInput: EditText
    private lateinit var savePassword: CheckBox
    private lateinit var separator: View
    private lateinit var authTypesLayout: LinearLayout
    private lateinit var errorView: TextView
    private lateinit var progress: ProgressBar

    override fun getLayoutId(): Int = R.layout.screen_login

    override fun bindView(rootView: View) {
        titleView = rootView.findViewById(R.id.login_title)
        form = rootView.findViewById(R.id.login_form)
        loginInput = rootView.findViewById(R.id.login_login)
        passwordInput = rootView.findViewById(R.id.login_password)
        savePassword = rootView.findViewById(R.id.login_save_password)
        separator = rootView.findViewById(R.id.login_separator)
        authTypesLayout = rootView.findViewById(R.id.login_auth_types)
        errorView = rootView.findViewById(R.id.login_error)
        progress = rootView.findViewById(R.id.login_progress)

        // The login is trimmed but the password is passed exactly as typed, so leading or trailing
        // spaces stay part of it.
        rootView.findViewById<View>(R.id.login_button).setOnClickListener {
            presenter.onLoginClick(loginInput.text.toString().trim(), passwordInput.text.toString(), savePassword.isChecked)
        }
        rootView.findViewById<View>(R.id.login_forgot_password).setOnClickListener { presenter.onForgotPasswordClick() }
    }

    override fun getTitle(): String = context.getString(R.string.auth_login_title)

    /**
     * Without any configured way, the login/password form is shown alone.
     */
    fun setAuthTypes(items: List<ComponentData>) {
        // Clearing first means a repeated call rebuilds the buttons instead of adding a second
        // set; the separator stays hidden until a separator item turns up.
        authTypesLayout.removeAllViews()
        separator.visibility = View.GONE
        if (items.isEmpty()) {
            titleView.visibility = View.GONE
            form.visibility = View.VISIBLE
            return
        }
        // The form stays hidden unless an item of type "login" turns up later in the list.
        form.visibility = View.GONE
        for (item in items) {
            val authType = item[AuthTypeComponent::class.java]?.dto
            val title = item[TitleComponent::class.java]?.title
            // The checks run in this order: a separator item, then an item with no sign-in entry
            // (the title), then the "login" entry, which shows the form, then any other entry,
            // which gets a button. For example, [title, login, separator, one provider] shows the
            // title, the form, the separator and one button.
            when {
                item[AuthTypesSeparator::class.java] != null -> separator.visibility = View.VISIBLE
                authType == null -> {
                    titleView.text = title
                    titleView.visibility = View.VISIBLE
                }
                authType.type == LOGIN_TYPE -> form.visibility = View.VISIBLE
                else -> {
                    val button = Button(context)
                    button.text = title
                    button.setOnClickListener { presenter.onAuthTypeClick(authType) }
                    // Each button spans the full width, so the buttons stack in list order.
                    authTypesLayout.addView(button, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    fun setLogin(login: String?) {
        // A null login clears the field.
        loginInput.setText(login.orEmpty())
    }

    fun setPassword(password: String?) {
        passwordInput.setText(password.orEmpty())
    }

    fun setSavePassword(save: Boolean) {
        savePassword.isChecked = save
    }

    fun showError(@StringRes text: Int) {
        showError(context.getString(text))
    }

    fun showError(text: String) {
        errorView.text = text
        errorView.visibility = View.VISIBLE
    }

    fun hideError() {
        errorView.visibility = View.GONE
    }

    fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    fun hideProgress() {
        progress.visibility = View.GONE
    }

    companion object {
        private const val LOGIN_TYPE = "login"
    }
}

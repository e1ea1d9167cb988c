/*
 * Draws the access-code gate and forwards input to AccessCodePresenter: each text change, the send
 * click and the exit click. The screen is in one of two states: setupView shows the field, send
 * button and attempts left, while setupFailedScreen shows the blocked message and timer and starts
 * the presenter's countdown. bindView must run first, since it sets every lateinit view.
 */
package com.elberex.core.module.accesscode.modules.screens

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import javax.inject.Inject

/**
 * The access-code gate: the code field with the attempts left, or, once the code is blocked, the
 * time until it may be entered again; and the way out (log out).
 */
class AccessCodeView @Inject constructor() : AndroidView<AccessCodePresenter>() {

    /**
     * Set in bindView; reading any of these earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var attemptsView: TextView
    private lateinit var codeInput: EditText
    private lateinit var sendButton: Button
    private lateinit var blockedView: TextView
    private lateinit var timerView: TextView
    private lateinit var progress: ProgressBar

    override fun getLayoutId(): Int = R.layout.screen_access_code

    override fun bindView(rootView: View) {
        attemptsView = rootView.findViewById(R.id.access_code_attempts)
        codeInput = rootView.findViewById(R.id.access_code_input)
        sendButton = rootView.findViewById(R.id.access_code_button)
        blockedView = rootView.findViewById(R.id.access_code_blocked)
        timerView = rootView.findViewById(R.id.access_code_timer)
        progress = rootView.findViewById(R.id.access_code_progress)

        codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit is reported, including the clearing in setupFailedScreen; a null
                // Editable is sent as an empty string.
                presenter.onTextChanged(s?.toString().orEmpty())
            }
        })
        // The code is trimmed first, so spaces typed around it are not sent as part of the code.
        sendButton.setOnClickListener { presenter.checkCode(codeInput.text.toString().trim()) }
        rootView.findViewById<View>(R.id.access_code_exit).setOnClickListener { presenter.onExitClick() }
    }

    override fun getTitle(): String = context.getString(R.string.access_code_title)

    fun disableButton() {
        sendButton.isEnabled = false
    }

    fun enableButton() {
        sendButton.isEnabled = true
    }

    /**
     * The code can be entered: attempts are left.
     */
    fun setupView(attempts: Int) {
        // Each call sets the visibility of both states, so it fully restores entry after
        // setupFailedScreen.
        attemptsView.text = context.getString(R.string.access_code_attempts_text, attempts)
        attemptsView.visibility = View.VISIBLE
        codeInput.visibility = View.VISIBLE
        sendButton.visibility = View.VISIBLE
        blockedView.visibility = View.GONE
        timerView.visibility = View.GONE
    }

    /**
     * No attempt is left: the code is blocked for expiresIn seconds, counted down on screen.
     */
    fun setupFailedScreen(expiresIn: Int) {
        // Clearing the field first keeps a stale code from reappearing when entry returns; the
        // clearing also reaches the presenter through the text watcher.
        codeInput.setText("")
        attemptsView.visibility = View.GONE
        codeInput.visibility = View.GONE
        sendButton.visibility = View.GONE
        blockedView.visibility = View.VISIBLE
        timerView.visibility = View.VISIBLE
        // Multiplying by 1000L makes a Long, so a large expiresIn cannot overflow Int; e.g. 90
        // seconds gives startTimer(90000, 1000), a one-second tick.
        presenter.startTimer(expiresIn * 1000L, 1000L)
    }

    fun setTimerText(text: String) {
        timerView.text = context.getString(R.string.access_code_timer_text, text)
    }

    fun disposeKeyboard() {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // A missing service is skipped; the field's window token tells which window's keyboard to
        // hide.
        manager?.hideSoftInputFromWindow(codeInput.windowToken, 0)
    }

    fun fadeInProgress() {
        progress.visibility = View.VISIBLE
    }

    fun fadeOutProgress() {
        progress.visibility = View.GONE
    }

    fun showConnectionError() {
        Toast.makeText(context, R.string.access_code_connection_error_text, Toast.LENGTH_SHORT).show()
    }

    fun showErrorToast(attempts: Int) {
        Toast.makeText(context, context.getString(R.string.access_code_wrong_code_text, attempts), Toast.LENGTH_SHORT).show()
    }

    fun showExitDialog() {
        // Only confirming calls the presenter; cancel has a null listener and just dismisses the
        // dialog.
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.access_code_exit_dialog_text)
            .setPositiveButton(R.string.access_code_exit_dialog_confirm) { _, _ -> presenter.onConfirmExit() }
            .setNegativeButton(R.string.access_code_exit_dialog_cancel, null)
            .show()
    }
}

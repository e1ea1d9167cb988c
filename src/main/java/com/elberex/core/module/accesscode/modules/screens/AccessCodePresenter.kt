/*
 * Drives an access-code entry screen. It sets up the view from the remaining attempts in the
 * screen arguments, sends a typed code through the interactor on the io scheduler, and turns the
 * reply into a retry view, a locked screen, or leaving the screen. The arguments object holds
 * attempts and expiresIn, and two things rewrite it: error replies and the countdown timer, which
 * gives back three attempts when it ends. needToLogout stays true until a code is accepted, so
 * exiting before then also fires a logout event.
 */
package com.elberex.core.module.accesscode.modules.screens

import android.os.CountDownTimer

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ErrorBean
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.module.accesscode.api.AccessLogError
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.Scheduler
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class AccessCodePresenter @Inject constructor(private val appEventBus: AppEventBus,
                                              private val mainThread: Scheduler) : Presenter<BaseRouter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments>() {
    /**
     * Only one countdown runs at a time. startTimer returns early while this is set, onFinish
     * clears it, and destroy cancels it.
     */
    private var timer: CountDownTimer? = null
    private var needToLogout = true
    override fun viewCreated() {
        super.viewCreated()
        view.disableButton()
        if (arguments != null) {
            // Zero attempts means the user is locked out, so the failed screen with expiresIn is
            // shown instead of the input.
            if (arguments.attempts == 0) {
                view.setupFailedScreen(arguments.expiresIn)
            } else {
                view.setupView(arguments.attempts)
                interactor.accessCodeNeeded = true
            }
        }
    }

    override fun showed() {
        super.showed()
        appEventBus.fireEvent(CoreEvents.Login())
    }

    override fun destroy() {
        timer?.cancel()
        super.destroy()
    }

    fun checkCode(code: String) {
        view.disposeKeyboard()
        if (interactor.isConnected) {
            addDisposable(interactor.sendAccessCode(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThread)
                    .doOnSubscribe(Consumer { view.fadeInProgress() })
                    .doFinally { view.fadeOutProgress() }
                    .subscribe(BiConsumer { bean: BaseElberexBean<Int, AccessLogError>?, e: Throwable? ->
                        when {
                            // A thrown error is shown as a connection failure. A bean that is
                            // neither an error nor carries a success value leads to no view
                            // change.
                            e != null -> {
                                view.showConnectionError()
                            }
                            bean?.isError == true -> {
                                checkError(bean.error)
                            }
                            bean?.success != null -> {
                                continueWithSuccess()
                            }
                        }
                    })
            )
        } else {
            view.showConnectionError()
        }
    }

    fun onExitClick() {
        view.showExitDialog()
    }

    fun onConfirmExit() {
        appEventBus.fireEvent(CoreEvents.AccessCodeScreenExit())
        // Logout follows exit only while no code has been accepted.
        if (needToLogout) {
            appEventBus.fireEvent(CoreEvents.Logout())
        }
    }

    private fun continueWithSuccess() {
        // This is cleared before leaving so that a later exit does not log out. canGoBack is set
        // so that router.back can leave this screen.
        needToLogout = false
        (screen as AccessCodeScreen).canGoBack = true
        interactor.accessCodeNeeded = false
        view.disposeKeyboard()
        router.back()
        appEventBus.fireEvent(CoreEvents.AccessCodeEntered())
    }

    private fun checkError(error: ErrorBean<AccessLogError>) {
        // Missing log fields fall back to 0. For code 4010 that means the failed screen rather
        // than another try.
        arguments.attempts = error.log?.attempts ?: 0
        arguments.expiresIn = error.log?.expires_in ?: 0
        // For any other error code the arguments are still updated, but the view is left as it is.
        when (error.code) {
            4010 -> {
                if (arguments.attempts > 0) {
                    view.showErrorToast(arguments.attempts)
                    view.setupView(arguments.attempts)
                } else {
                    view.setupFailedScreen(arguments.expiresIn)
                }
            }
            4011 -> {
                view.setupFailedScreen(arguments.expiresIn)
            }
        }
    }

    fun onTextChanged(code: String) {
        if (code.isEmpty()) {
            view.disableButton()
        } else {
            view.enableButton()
        }
    }

    fun startTimer(millisInFuture: Long, countDownInterval: Long) {
        // A second call while a countdown runs is ignored, so two timers never write the text at
        // once.
        if (timer != null) return
        view.setTimerText(convertTime(millisInFuture))
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millis: Long) {
                view.setTimerText(convertTime(millis))
            }

            override fun onFinish() {
                cancel()
                // When the lock expires the user gets ATTEMPTS_DEFAULT tries back, so the input
                // view is rebuilt with 3.
                arguments.attempts = ATTEMPTS_DEFAULT
                arguments.expiresIn = 0
                view.setupView(arguments.attempts)
                timer = null
            }
        }.start()
    }

    /**
     * Whole seconds split into minutes and seconds, each padded to two digits, so 125000 ms gives
     * "02:05".
     */
    private fun convertTime(timeInMillis: Long): String {
        val seconds: Long = timeInMillis / 1000
        val minutesLeft: Long = seconds / 60
        val secondsLeft: Long = seconds % 60
        val minutesPretty: String = if (minutesLeft < 10) "0$minutesLeft" else "$minutesLeft"
        val secondsPretty: String = if (secondsLeft < 10) "0$secondsLeft" else "$secondsLeft"
        return String.format("%s:%s", minutesPretty, secondsPretty)
    }

    companion object {
        private const val ATTEMPTS_DEFAULT = 3
    }
}

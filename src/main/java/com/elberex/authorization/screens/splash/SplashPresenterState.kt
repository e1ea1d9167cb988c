package com.elberex.authorization.screens.splash

import com.elberex.authorization.beans.UpdateApkBean

/**
 * The steps of the start screen and the order they run in:
 *
 * GET_CONFIG, then LOGIN when the user's data is not valid (nobody signed in, or the session is
 * gone), which ends the start; otherwise LOAD_DATA, LOAD_UPDATE and DONE.
 *
 * The presenter asks for the next step each time a step has finished. GET_CONFIG is finished
 * when the next step is asked for (the download succeeded, or failed with an older configuration
 * to go on with); LOAD_DATA is finished by syncDone() and LOAD_UPDATE by updateDone(). Until then
 * the next step is null, and the presenter waits.
 *
 * The update check is skipped when the application was restarted to apply a change (the new
 * language of the content), or when the sync failed with an error that stops the sync: then the
 * server is not asked again.
 *
 * A presenter that shows the screen again and keeps its state (an access code was asked for in
 * the middle of a step, or the licence is not accepted yet) gets the step in hand once more: an
 * interrupted step runs again, and LOGIN or DONE routes the user again.
 */
class SplashPresenterState {

    enum class Steps {
        GET_CONFIG,
        LOGIN,
        LOAD_DATA,
        LOAD_UPDATE,
        DONE
    }

    private var step: Steps? = null
    private var newPass = false

    private var applicationRestartNeeded = false
    private var configPresent = false
    private var userDataValid = false

    private var syncDone = false
    private var errorsInSync = false
    private var shouldStopSync = false

    private var updateDone = false
    private var update: UpdateApkBean? = null

    /**
     * Set each time the screen is shown, before the other inputs: it opens a new pass over the
     * steps.
     */
    fun setApplicationRestartNeeded(restartNeeded: Boolean) {
        applicationRestartNeeded = restartNeeded
        newPass = true
    }

    /**
     * Whether a stored configuration exists: false when the screen is shown, then what the device
     * held when the download began.
     */
    fun setConfigPresence(present: Boolean) {
        configPresent = present
    }

    fun isConfigPresent(): Boolean = configPresent

    fun setUserDataValid(valid: Boolean) {
        userDataValid = valid
    }

    fun syncDone() {
        syncDone = true
    }

    fun onErrorsInSync() {
        errorsInSync = true
    }

    fun hasErrorsInSync(): Boolean = errorsInSync

    fun setShouldStopSync(stop: Boolean) {
        shouldStopSync = stop
    }

    fun updateDone(update: UpdateApkBean?) {
        this.update = update
        updateDone = true
    }

    fun isUpdatePresent(): Boolean = update != null

    /**
     * Only after isUpdatePresent() gave true.
     */
    fun getUpdate(): UpdateApkBean = update ?: throw IllegalStateException("No update was found")

    /**
     * The step to run now, or null while the step in hand has not finished, or once the start is
     * over.
     */
    fun getNextStep(): Steps? {
        val current = step
        if (newPass) {
            newPass = false
            if (current != null && isInterruptedOrFinal(current)) {
                return current
            }
        }
        val next = when (current) {
            null -> Steps.GET_CONFIG
            Steps.GET_CONFIG -> if (userDataValid) Steps.LOAD_DATA else Steps.LOGIN
            Steps.LOAD_DATA -> when {
                !syncDone -> null
                applicationRestartNeeded || (errorsInSync && shouldStopSync) -> Steps.DONE
                else -> Steps.LOAD_UPDATE
            }
            Steps.LOAD_UPDATE -> if (updateDone) Steps.DONE else null
            Steps.LOGIN, Steps.DONE -> null
        }
        if (next != null) {
            step = next
        }
        return next
    }

    private fun isInterruptedOrFinal(step: Steps): Boolean = when (step) {
        Steps.GET_CONFIG -> true
        Steps.LOAD_DATA -> !syncDone
        Steps.LOAD_UPDATE -> !updateDone
        Steps.LOGIN, Steps.DONE -> true
    }
}

/*
 * Records authentication and registration events by sending a fixed action name to the analytic
 * tracker, one method per event.
 */
package com.elberex.core.services.analytics

import com.elberex.core.app.BaseApp
import javax.inject.Singleton

@Singleton
class AuthAnalyticService {

    /**
     * Resolved when the service is constructed rather than lazily, so the assembly must already
     * provide an AnalyticTracker.
     */
    private val tracker: AnalyticTracker =
        BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    fun sendAuthSuccessEvent() {
        tracker.sendAction(LOGIN_AUTH)
    }

    fun sendPassSaveEvent() {
        tracker.sendAction(SAVE_PASS)
    }

    fun sendEmailValidationSkipEvent() {
        tracker.sendAction(SKIP_EMAIL_VALIDATION)
    }

    fun sendPhoneValidationSkipEvent() {
        tracker.sendAction(SKIP_PHONE_VALIDATION)
    }

    fun sendRegisterSuccessEvent() {
        tracker.sendAction(SUCCESS_REGISTER)
    }

    fun sendRegisterLoginSuccessEvent() {
        tracker.sendAction(SUCCESS_REGISTER_LOGIN)
    }

    fun sendRecoverPassByPhoneEvent() {
        tracker.sendAction(RECOVER_PASS_BY_PHONE)
    }

    fun sendRecoverPassByEmailEvent() {
        tracker.sendAction(RECOVER_PASS_BY_EMAIL)
    }

    fun sendLogoutEvent() {
        tracker.sendAction(LOGOUT)
    }

    fun sendBiometricSetupCompleteEvent() {
        tracker.sendAction(BIOMETRIC_SETUP)
    }

    fun sendBiometricSkipEvent() {
        tracker.sendAction(BIOMETRIC_SKIP)
    }

    fun sendAuthWithBiometricEvent() {
        tracker.sendAction(BIOMETRIC_LOGIN)
    }

    /**
     * Unlike the other actions, its name does not begin with auth_.
     */
    fun sendVerificationPasswordEvent() {
        tracker.sendAction(VERIFICATION_PASSWORD)
    }

    /**
     * These strings are the action names the tracker receives; because the companion is named,
     * they are reachable both as AuthAnalyticService.LOGIN_AUTH and as
     * AuthAnalyticService.AuthAnalytic.LOGIN_AUTH, and changing one changes the reported event
     * name.
     */
    companion object AuthAnalytic {
        const val LOGIN_AUTH = "auth_action_login"
        const val SAVE_PASS = "auth_save_pass_btn"
        const val SKIP_PHONE_VALIDATION = "auth_phone_validation_skip_btn"
        const val SKIP_EMAIL_VALIDATION = "auth_email_validation_skip_btn"
        const val SUCCESS_REGISTER = "auth_register"
        const val SUCCESS_REGISTER_LOGIN = "auth_register_login"
        const val RECOVER_PASS_BY_PHONE = "auth_recover_by_phone_btn"
        const val RECOVER_PASS_BY_EMAIL = "auth_recover_by_email_btn"
        const val BIOMETRIC_SETUP = "auth_biometric_setup_complete"
        const val BIOMETRIC_SKIP = "auth_biometric_setup_skipped"
        const val BIOMETRIC_LOGIN = "auth_biometric_login"
        const val LOGOUT = "auth_action_logout"
        const val VERIFICATION_PASSWORD = "mandatory_change_pass_btn"
    }
}

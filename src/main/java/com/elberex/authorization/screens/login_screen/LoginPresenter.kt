package com.elberex.authorization.screens.login_screen

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.R
import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.authorization.screens.edit_password.RestorePasswordCallback
import com.elberex.authorization.services.AuthType
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.LoginBean
import com.elberex.core.screens.ResultListener
import com.elberex.core.services.analytics.AuthAnalyticService
import com.elberex.core.services.configuration.data.AuthTypeDto
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The sign-in: sends the login and password (or the answer of an OAuth2 provider), stores the
 * session, the user and the account, and leads on to the licence, the verification steps or the
 * start screen.
 */
class LoginPresenter @Inject constructor(
    private val analyticService: AuthAnalyticService,
    private val networkProvider: NetworkStateProvider
) : Presenter<AuthRouter, LoginAndroidView, LoginInteractor, LoginArguments>(), CoroutineScope {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val store: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    private val verificationStorage: UserVerificationStorage =
        BaseApp.getApplication().assembly.getInstance(UserVerificationStorage::class.java)

    /**
     * The list of the ways to sign in, and the last account's login (and its password, when the
     * user chose to save it).
     */
    override fun viewCreated() {
        super.viewCreated()
        view.setAuthTypes(interactor.getAuthTypes())
        val account = interactor.getLastAccount()
        view.setLogin(account.login)
        if (account.savePass && !account.password.isNullOrEmpty()) {
            view.setPassword(account.password)
            view.setSavePassword(true)
        }
    }

    override fun destroy() {
        job.cancel()
        super.destroy()
    }

    /**
     * A rooted device may not sign in; without a network the request is not sent.
     */
    fun onLoginClick(login: String, password: String, savePass: Boolean) {
        view.hideError()
        if (login.isBlank() || password.isEmpty()) {
            view.showError(R.string.auth_login_empty_fields_error)
            return
        }
        if (interactor.isRootEnabled()) {
            router.showSecurityScreen()
            return
        }
        if (!networkProvider.isConnected()) {
            view.showError(R.string.auth_no_internet_text)
            return
        }
        launch {
            view.showProgress()
            try {
                val response = withContext(Dispatchers.IO) { interactor.loginPasswordRequest(login, password) }
                val bean = response.success
                if (response.isError || bean == null) {
                    onLoginError(response)
                    return@launch
                }
                withContext(Dispatchers.IO) {
                    interactor.saveLastLogin(login)
                    interactor.saveLoginBean(bean)
                    interactor.saveAccount(login, password, savePass)
                }
                store.setBoolean(OAUTH_AUTHORIZATION, false)
                analyticService.sendAuthSuccessEvent()
                if (savePass) {
                    analyticService.sendPassSaveEvent()
                }
                continueAfterLogin(bean)
            } catch (t: Throwable) {
                t.printStackTrace()
                view.showError(R.string.auth_login_connection_error)
            } finally {
                view.hideProgress()
            }
        }
    }

    /**
     * An OAuth2 entry opens the provider's sign-in; its answer comes back to oAuthLogin().
     */
    fun onAuthTypeClick(dto: AuthTypeDto) {
        view.hideError()
        if (!networkProvider.isConnected()) {
            view.showError(R.string.auth_no_internet_text)
            return
        }
        router.startOAuth2Screen(
            dto.id,
            dto.connectionUrl,
            dto.connectionId,
            AuthType.fromType(dto.type),
            dto.metahash,
            object : ResultListener<Map<String, Any>> {
                override fun onResult(result: Map<String, Any>) {
                    oAuthLogin(result)
                }
            }
        )
    }

    /**
     * Sends the provider's answer; the session that comes back is stored like a password sign-in,
     * without a password to remember (and without biometrics, which need one).
     */
    fun oAuthLogin(result: Map<String, Any?>) {
        launch {
            view.showProgress()
            try {
                val response = withContext(Dispatchers.IO) { interactor.oAuth2Request(result) }
                val bean = response.success
                if (response.isError || bean == null) {
                    onLoginError(response)
                    return@launch
                }
                withContext(Dispatchers.IO) {
                    interactor.saveLastLogin(bean.profile.login ?: "")
                    interactor.saveLoginBean(bean)
                }
                store.setBoolean(OAUTH_AUTHORIZATION, true)
                analyticService.sendAuthSuccessEvent()
                continueAfterLogin(bean)
            } catch (t: Throwable) {
                t.printStackTrace()
                view.showError(R.string.auth_login_connection_error)
            } finally {
                view.hideProgress()
            }
        }
    }

    /**
     * After the restore the new password is filled in, ready to sign in.
     */
    fun onForgotPasswordClick() {
        router.startRestoreScreen(object : RestorePasswordCallback {
            override fun onPasswordRestored(contact: String, password: String) {
                view.setLogin(contact)
                view.setPassword(password)
            }
        })
    }

    /**
     * Too many wrong attempts lock the sign-in for the time the server gives; any other error
     * shows the server's message.
     */
    private fun onLoginError(response: LoginRequestBean) {
        val error = response.error
        val lockTime = error?.log?.lockTime ?: 0
        if (lockTime > 0) {
            router.startLoginLockScreen(lockTime)
        } else if (!error?.message.isNullOrEmpty()) {
            view.showError(error!!.message)
        } else {
            view.showError(R.string.auth_login_failed_error)
        }
    }

    /**
     * The verification steps the server asks for are stored first, so they follow the licence as
     * well; then the licence when it is not accepted yet, else biometrics, the verification steps
     * or the start screen.
     */
    private fun continueAfterLogin(bean: LoginBean) {
        verificationStorage.setScreens(bean.profile.needToVerify ?: emptyList(), false)
        if (bean.profile.needToAcceptLicense != 0) {
            router.startLicenseScreen()
            return
        }
        router.goToSplashOrVerification(verificationStorage.getScreens().size)
    }

    companion object {
        /** Read by BiometricCheckerService: an OAuth2 session never signs in with biometrics. */
        const val OAUTH_AUTHORIZATION = "oauth_authorization"
    }
}

/*
 * Drives the main authorization screen. Each time the screen is shown, it sets the registration
 * button and the support block from the configuration. It also writes empty strings to the token
 * keys of its injected store. User actions are forwarded to the router. Opening registration
 * additionally requires a network connection.
 */
package com.elberex.authorization.screens.main

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.services.UserVerificationStorage
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.services.BiometricCheckerService
import com.elberex.core.services.analytics.AuthAnalyticService
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.utils.StringUtils
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

class AuthMainPresenter @Inject constructor(
    private val store: KeyValueStore,
    private val configurationManager: ConfigurationManager,
    private val analyticService: AuthAnalyticService,
    private val networkProvider: NetworkStateProvider
) : Presenter<AuthRouter, AuthMainAndroidView, Interactor, ScreenArguments>() {
    private val biometricCheckerService = BaseApp.getApplication().getAssembly().getInstance(BiometricCheckerService::class.java)
    private val accountManager: UserAccountManager = BaseApp.getApplication().getAssembly().getInstance(UserAccountManager::class.java)
    private val appStore: KeyValueStore = BaseApp.getApplication().getAssembly().getInstance(KeyValueStore::class.java)
    private val verificationStorage = BaseApp.getApplication().getAssembly().getInstance(UserVerificationStorage::class.java)

    override fun viewCreated() {
        super.viewCreated()
    }

    /**
     * Runs on every show, so configuration changes take effect the next time the screen appears.
     */
    override fun showed() {
        if (isRegistrationAvailable()) {
            view.showRegistrationButton()
        } else {
            view.hideRegistrationButton()
        }

        // These keys are blanked in the constructor-injected store, not in appStore.
        store.setString("access-token", "")
        store.setString("refresh-token", "")

        // Support block rules: if there is no support config, the block is gone. If any of mail,
        // phone or faq is non-empty, it is visible. If all three are empty, it is visible only
        // when both intercomAppId and intercomKey are non-empty. For example, empty mail, phone
        // and faq with an app id but no key hides the block.
        if (configurationManager.getConfiguration().support == null) {
            view.goneSupportLayout()
            return
        } else {
            if (
                StringUtils.isEmpty(configurationManager.getConfiguration().support?.mail)
                && StringUtils.isEmpty(configurationManager.getConfiguration().support?.phone)
                && StringUtils.isEmpty(configurationManager.getConfiguration().support?.faq)
            ) {
                if (!configurationManager.getConfiguration().support?.intercomAppId.isNullOrEmpty()
                    && !configurationManager.getConfiguration().support?.intercomKey.isNullOrEmpty()
                ) {
                    view.visibleSupportLayout()
                } else {
                    view.goneSupportLayout()
                }
            } else {
                view.visibleSupportLayout()
            }
        }
    }

    fun startRegistrationScreen() {
        // With no connection, a toast is shown and the router is not called.
        if (networkProvider.isConnected()) router.startRegistrationScreen()
        else view.showNoInternetToast()
    }

    private fun isRegistrationAvailable() = configurationManager.getConfiguration().isRegistrationEnabled()

    fun startSupportChooser() {
        router.startSupportContactsScreen()
    }

    fun startLoginScreen() {
        router.startLoginScreen(false)
    }
}

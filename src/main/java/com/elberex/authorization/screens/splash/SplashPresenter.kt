/*
 * Runs the splash screen as a loop over startup steps held in SplashPresenterState: refresh
 * configuration, send the user to login, sync data, check for an app update, then open the update
 * screen or the main module. showed() seeds the state and calls processCurrentStep, which asks the
 * state for the next step and dispatches it. Each asynchronous step records its result in the
 * state and calls processCurrentStep again, so control cycles until a step navigates away or no
 * step is left. Network and sync work runs on Dispatchers.IO, while view and state calls stay on
 * the main dispatcher.
 */
package com.elberex.authorization.screens.splash

import com.elberex.authorization.AuthRouter
import com.elberex.authorization.services.UpdateRule
import com.elberex.authorization.services.UpdateRuleProvider
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.providers.IntercomActionsProvider
import com.elberex.core.services.BiometricCheckerService
import com.elberex.core.services.CodeException
import com.elberex.core.services.RestartImportantDataStorage
import com.elberex.core.services.UpdateException
import com.elberex.core.services.WhatsNewController
import com.elberex.core.services.network.AccessCodeInterceptor
import com.elberex.core.services.synchronization.CoreSynchronizationService
import com.elberex.core.services.synchronization.SynchronizationException
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashPresenter : Presenter<AuthRouter, SplashAndroidView, SplashInteractor, ScreenArguments>(),
    CoroutineScope {

    /**
     * Each read builds a fresh Job, so coroutines launched from this scope do not share a parent
     * job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + Job()

    private val eventBus: AppEventBus = BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)

    private val store: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    private val userStorage: UserStorage =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val updateRuleProvider: UpdateRuleProvider =
        BaseApp.getApplication().assembly.getInstance(UpdateRuleProvider::class.java)

    private val intercomActionProvider: IntercomActionsProvider =
        BaseApp.getApplication().assembly.getInstance(IntercomActionsProvider::class.java)

    private val restartStore: RestartImportantDataStorage =
        BaseApp.getApplication().assembly.getInstance(RestartImportantDataStorage::class.java)

    private val whatsNewController: WhatsNewController =
        BaseApp.getApplication().assembly.getInstance(WhatsNewController::class.java)

    private val biometricCheckerService =
        BaseApp.getApplication().assembly.getInstance(BiometricCheckerService::class.java)

    private val accountManager = BaseApp.getApplication().assembly.getInstance(UserAccountManager::class.java)

    /**
     * Tracks which steps are finished and what they produced. It persists across showed() calls
     * unless it is reset below.
     */
    private var state = SplashPresenterState()

    init {
        // Fired as soon as the presenter is constructed, before the screen is shown.
        eventBus.fireEventOnUiThread(CoreEvents.AccessCodeScreenExit())
    }

    override fun showed() {
        super.showed()

        // The state is recreated only when no access code is needed and the license is accepted.
        // Otherwise the existing state object and its progress are kept.
        if (!interactor.isAccessCodeNeeded() && interactor.isLicenseAccepted()) {
            state = SplashPresenterState()
        }

        state.setApplicationRestartNeeded(interactor.isApplicationRestartNeeded())
        // Always starts as false here. loadConfig later sets it from interactor.hasConfig().
        state.setConfigPresence(false)
        state.setUserDataValid(interactor.isUserDataActualAndValid())

        processCurrentStep()
    }

    /**
     * Opens the login screen with biometrics at most once per install, because the BIOMETRIC_SHOWN
     * flag is set right after. For example, on the first launch with biometrics supported and a
     * last account with login "a" and useBiometricAuth true, the login screen opens. On later
     * launches the auth main screen opens.
     */
    private fun startMainScreen() {
        val lastAccount = accountManager.getLastAccount()

        if (biometricCheckerService.isBiometricSupported()
            && lastAccount.login != null
            && lastAccount.useBiometricAuth != null
            && !lastAccount.login.isNullOrEmpty()
            && !store.getBoolean(BIOMETRIC_SHOWN)
            && lastAccount.useBiometricAuth == true) {
            router.startLoginScreen(true)
            store.setBoolean(BIOMETRIC_SHOWN, true)
        }
        else {
            router.startAuthMainScreen()
        }
    }

    private fun processCurrentStep() {
        // A null next step ends the loop without navigating anywhere.
        val step = state.getNextStep() ?: return
        when (step) {
            SplashPresenterState.Steps.GET_CONFIG -> {
                // The spinner appears only for logged-out users. Logged-in users instead have
                // their Intercom credentials refreshed before the config loads.
                if (!userStorage.isLoggedIn()) {
                    view.showCircleProgress()
                }
                else {
                    updateIntercomFields()
                }
                loadConfig()
            }

            SplashPresenterState.Steps.LOGIN -> {
                view.hideCircleProgress()
                startMainScreen()
            }

            SplashPresenterState.Steps.LOAD_DATA -> {
                view.hideCircleProgress()
                loadData()
            }

            SplashPresenterState.Steps.LOAD_UPDATE -> {
                view.hideCircleProgress()
                loadUpdate()
            }

            SplashPresenterState.Steps.DONE -> {
                // Clears the "locale_changed" flag before the splash is left.
                checkLocaleChanged()
                if (state.isUpdatePresent()) {
                    router.startUpdateScreen(state.getUpdate())
                }
                else {
                    router.startMainModule()
                }
            }

            else -> {
            }
        }
    }

    private fun updateIntercomFields() {
        intercomActionProvider.updateUserCredentials()
    }

    private fun checkLocaleChanged() {
        if (store.getBoolean("locale_changed")) {
            store.setBoolean("locale_changed", false)
        }
    }

    /**
     * hasConfig is read before the try so the catch can decide whether an older config is good
     * enough. On failure, access-code errors stop silently, and token or sync errors go to
     * startMainScreen. Any other error continues with the existing config if one was present and
     * shows the loading error otherwise.
     */
    fun loadConfig() {
        launch(coroutineContext) {
            val hasActualConfig = interactor.hasConfig()
            try {
                state.setConfigPresence(hasActualConfig)
                withContext(Dispatchers.IO) { interactor.updateConfiguration() }
                eventBus.fireEventOnUiThread(CoreEvents.ApplicationResumed())
                processCurrentStep()
            }
            catch (t: Throwable) {
                if (isAccessCodeException(t)) {
                    return@launch
                }
                if (isTokenException(t) || isSyncCodeException(t)) {
                    startMainScreen()
                }
                else {
                    if (hasActualConfig) {
                        processCurrentStep()
                    }
                    else {
                        view.showConfigLoadingError()
                    }
                }
            }
        }
    }

    /**
     * Returns true only for a CodeException whose code equals INVALID_TOKEN.
     */
    internal fun isTokenException(t: Throwable): Boolean {
        if (t is CodeException) {
            val code = t.code
            if (code == CoreSynchronizationService.INVALID_TOKEN) {
                return true
            }
            return false
        }
        return false
    }

    internal fun isAccessCodeException(t: Throwable): Boolean {
        if (t is CodeException) {
            val code = t.code
            // Three codes count as access-code errors. For these, callers stop without advancing
            // or showing anything.
            return code == AccessCodeInterceptor.ACCESS_CODE_NEEDED || code == 4010 || code == 4011
        }
        return false
    }

    /**
     * Any SynchronizationException matches, whatever its shouldStopSync value.
     */
    internal fun isSyncCodeException(t: Throwable): Boolean {
        if (t is SynchronizationException) {
            return true
        }
        return false
    }

    private fun loadData() {
        // Runs synchronously on the calling thread, so the user id is repaired before syncing
        // starts.
        checkUserIdAndWriteIfNeeded()
        launch(coroutineContext) {
            try {
                view.fadeInLogoAndShowProgress()
                view.hideCircleProgress()

                view.showProgress()
                withContext(Dispatchers.IO) {
                    interactor.syncData { count: Int, max: Int ->
                        // progress is reported from the IO thread, the view is updated on the main thread
                        launch(Dispatchers.Main) { view.setProgress(count, max) }
                    }
                }
                // Sync is marked done only after the IO work returns without throwing.
                state.syncDone()
                processCurrentStep()
            }
            catch (t: Throwable) {
                if (isAccessCodeException(t)) {
                    return@launch
                }
                if (isTokenException(t) || isSyncCodeException(t)) {
                    startMainScreen()
                }
                else {
                    // Because top-level SynchronizationExceptions are routed to startMainScreen
                    // above, processSyncError only sees them here when they are wrapped as a
                    // cause.
                    processSyncError(t)
                }
            }
        }
    }

    /**
     * Logs the error and tells the user some data is missing. It records whether the error must
     * stop syncing and still marks sync as done, so the flow moves on past a failed sync.
     */
    internal fun processSyncError(t: Throwable) {
        t.printStackTrace()
        view.messageSomeDataNotLoaded()
        val shouldStopSync = t.isExceptionStopsSync()

        state.onErrorsInSync()
        state.setShouldStopSync(shouldStopSync)
        state.syncDone()
        processCurrentStep()
    }

    /**
     * Starts from the exception's own stop flag and then lets a direct cause override it. For
     * example, an UpdateException with false wrapping a SynchronizationException with true yields
     * true. Only one level of cause is inspected.
     */
    private fun Throwable.isExceptionStopsSync(): Boolean {
        var shouldStopSync = if (this is UpdateException) {
            shouldStopSync()
        }
        else if (this is SynchronizationException) {
            shouldStopSync()
        }
        else false

        val cause = this.cause
        if (cause != null) {
            shouldStopSync = if (cause is UpdateException) {
                cause.shouldStopSync()
            } else if (cause is SynchronizationException) {
                cause.shouldStopSync()
            } else shouldStopSync
        }

        return shouldStopSync
    }

    private fun checkUserIdAndWriteIfNeeded() {
        val user = userStorage.getUser()
        // A non-positive id means the stored user lacks a valid id. The user is rebuilt with the
        // id saved under "SP_PREVIOUS_ID", and every other field is copied unchanged.
        if (user.id <= 0) {
            //re-write user
            val newUser = User(
                    store.getInt("SP_PREVIOUS_ID"),
                    user.login,
                    user.firstName,
                    user.lastName,
                    user.email,
                    user.phone,
                    user.avatar,
                    user.groups,
                    user.role,
                    user.isEmailVerified,
                    user.allowSkipMaterials,
                    user.chief
            )
            userStorage.saveUser(newUser)
        }
    }

    private fun loadUpdate() {
        // An update is requested only when the rule is SHOULD_UPDATE. Every other rule is recorded
        // as "no update" immediately.
        if (updateRuleProvider.get() == UpdateRule.SHOULD_UPDATE) {
            // launch without arguments uses the coroutineContext property, so this block runs on
            // Dispatchers.Main.
            launch {
                try {
                    val update = withContext(Dispatchers.IO) { interactor.requestUpdate() }.success
                    // A returned update stores its image and description for the what's-new
                    // display. A null result clears the saved restart position instead.
                    if (update != null) {
                        whatsNewController.setWhatsNewText(update.image, update.description)
                    } else {
                        restartStore.clearCurrentPositionBeforeUpdate()
                    }
                    state.updateDone(update)
                    processCurrentStep()
                }
                catch (t: Throwable) {
                    // Any failure is treated as "no update", so the flow still advances.
                    state.updateDone(null)
                    processCurrentStep()
                }
            }
        }
        else {
            state.updateDone(null)
            processCurrentStep()
        }
    }

    companion object {
        /**
         * KeyValueStore key that marks the one-time biometric login offer as already shown.
         */
        const val BIOMETRIC_SHOWN = "biometric_shown"
    }
}

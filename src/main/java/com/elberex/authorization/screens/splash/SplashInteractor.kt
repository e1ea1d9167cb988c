package com.elberex.authorization.screens.splash

import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.module.accesscode.modules.screens.AccessCodeInteractor
import com.elberex.core.services.StartupContentLoadService
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.synchronization.SyncProgressListener
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * What the start screen asks of the app: the state of the session, the configuration, the data
 * sync and the check for a newer version.
 */
class SplashInteractor @Inject constructor(
    @AppVersion private val appVersion: String
) : Interactor() {

    private val store: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)
    private val userStorage: UserStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val authStorage: AuthStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)
    private val licenseStorage: LicenseStorage = BaseApp.getApplication().assembly.getInstance(LicenseStorage::class.java)
    private val configurationManager: ConfigurationManager =
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    private val accessCodeInteractor: AccessCodeInteractor by lazy {
        BaseApp.getApplication().assembly.getInstance(AccessCodeInteractor::class.java)
    }
    private val contentLoadService: StartupContentLoadService by lazy {
        BaseApp.getApplication().assembly.getInstance(StartupContentLoadService::class.java)
    }
    private val api: AuthRetrofitInteractorService by lazy {
        BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)
    }

    /**
     * True while the server waits for the access code, which is asked for after sign-in.
     */
    fun isAccessCodeNeeded(): Boolean = accessCodeInteractor.accessCodeNeeded

    fun isLicenseAccepted(): Boolean = licenseStorage.isLicenseAccepted()

    /**
     * True when the app was restarted to apply a new language; the start screen clears the flag
     * once it is through.
     */
    fun isApplicationRestartNeeded(): Boolean = store.getBoolean(LOCALE_CHANGED)

    /**
     * True when a configuration is stored on the device (this is not the first start).
     */
    fun hasConfig(): Boolean = configurationManager.hasConfiguration()

    /**
     * Downloads the company's configuration, then its module list. A server error comes as a
     * CodeException (3009: the session is no longer valid; 4009-4011: the access code).
     */
    suspend fun updateConfiguration() {
        configurationManager.updateConfiguration()
        configurationManager.updateModules()
    }

    /**
     * True when a user is signed in with a session token, and has accepted the licence terms.
     */
    fun isUserDataActualAndValid(): Boolean =
        userStorage.isLoggedIn()
                && !authStorage.getAccessToken().isNullOrEmpty()
                && licenseStorage.isLicenseAccepted()

    /**
     * Loads the data of every available module; progress gets (modules done, modules in all).
     * Blocks until the sync is over, and throws what stopped it.
     */
    fun syncData(progress: (Int, Int) -> Unit) {
        contentLoadService.load(object : SyncProgressListener {
            override fun onProgress(count: Int, max: Int) {
                progress(count, max)
            }
        })
    }

    /**
     * Asks the server for a version newer than this one: success holds it, or is null.
     */
    suspend fun requestUpdate(): BaseElberexBean<UpdateApkBean, Any> = api.checkUpdate(appVersion)

    companion object {
        const val LOCALE_CHANGED = "locale_changed"
    }
}

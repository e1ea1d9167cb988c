/*
 * Manages the data side of the login screen: it saves a login response, records the last used
 * account, builds the list of available sign-in methods and forwards sign-in requests to the API.
 * saveLoginBean stores the tokens, several profile flags and the previous login and id in the
 * key-value store. It then writes extra profile data to profileDataProvider and a User built from
 * the profile to userStorage. getAuthTypes turns the configured auth types into ComponentData for
 * the screen, with a title first. The network calls are suspend functions that pass their
 * arguments straight to the API service, adding the injected companyId to the password request.
 */
package com.elberex.authorization.screens.login_screen

import com.elberex.authorization.beans.AuthUriDto
import com.elberex.authorization.beans.requests.LoginRequestBean
import com.elberex.authorization.services.AuthAndroidContextInteractorService
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsTitleComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.GroupBean
import com.elberex.core.data.api.LoginBean
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.SettingsGroups
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccount
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.providers.StringProvider
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.auth.LicenseStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.data.AuthTypeDto
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class LoginInteractor @Inject constructor(
    @CompanyId
    val companyId: Int
) : Interactor() {
    /**
     * Each collaborator is fetched from the application assembly while the interactor is being
     * constructed, so the assembly must be able to supply them before injection.
     */
    private val authStorage: AuthStorage = BaseApp.getApplication().getAssembly().getInstance(AuthStorage::class.java)
    private val userStorage: UserStorage = BaseApp.getApplication().getAssembly().getInstance(UserStorage::class.java)
    private val store: KeyValueStore = BaseApp.getApplication().getAssembly().getInstance(KeyValueStore::class.java)
    private val accountManager: UserAccountManager = BaseApp.getApplication().getAssembly().getInstance(UserAccountManager::class.java)
    private val configurationManager: ConfigurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager::class.java)
    private val contextInteractorService: AuthAndroidContextInteractorService = BaseApp.getApplication().getAssembly().getInstance(
        AuthAndroidContextInteractorService::class.java
    )
    private val licenseStorage: LicenseStorage = BaseApp.getApplication().getAssembly().getInstance(LicenseStorage::class.java)
    private val stringProvider = BaseApp.getApplication().getAssembly().getInstance(StringProvider::class.java)
    private val profileDataProvider = BaseApp.getApplication().getAssembly().getInstance(ProfileDataProvider::class.java)
    private val api = BaseApp.getApplication().getAssembly().getInstance(AuthRetrofitInteractorService::class.java)

    /**
     * Удаляем пользователя и токены
     */
    fun clearLoginData() {
        // The user is cleared with null, but the tokens are blanked with empty strings rather than
        // removed.
        userStorage.saveUser(null)
        authStorage.setAccessToken("")
        authStorage.setRefreshToken("")
    }

    /**
     * Обрабатывает ответ авторизации:
     * 1) Сохраняет токены + данные api Users
     */
    fun saveLoginBean(bean: LoginBean) {
        /**
         * Сохраняем токены
         */
        authStorage.setAccessToken(bean.access_token)
        authStorage.setRefreshToken(bean.refresh_token)

        // The verified flag is stored as the raw int from the profile.
        store.setInt("verified", bean.profile.verified)

        // The license is marked accepted only when needToAcceptLicense is exactly 0. Any other
        // value leaves the stored license state as it is, because nothing here resets it.
        if (bean.profile.needToAcceptLicense == 0) {
            licenseStorage.setLicenseAccepted()
        }

        // The login and id are kept under fixed keys so later code can read back the previous
        // user.
        store.setString("SP_PREVIOUS_LOGIN", bean.profile.login)
        store.setInt("SP_PREVIOUS_ID", bean.profile.id)

        // Each group starts as id 0 with an empty name. If profile.groups is null, all seven
        // groups are saved with these defaults.
        var region = GroupBean(0, "")
        var city = GroupBean(0, "")
        var position = GroupBean(0, "")
        var team = GroupBean(0, "")
        var department = GroupBean(0, "")
        var assignment = GroupBean(0, "")
        var role = GroupBean(0, "")

        // Email counts as verified unless needToVerify is present and contains "email". For
        // example, a null value gives true, and a value holding "email" gives false.
        val isEmailVerified = bean.profile.needToVerify == null || !bean.profile.needToVerify.contains("email")

        bean.profile.groups?.let {
            it.region?.let {
                region = GroupBean(it.id, getGroupNameSafe(it))
                // City is read from region.city, so it stays at the default whenever region is
                // null.
                city = GroupBean(it.city.id, getGroupNameSafe(it.city))
            }

            // These five groups are read whenever groups is present, whatever the region holds.
            position = GroupBean(it.position.id, getGroupNameSafe(it.position))
            team = GroupBean(it.team.id, getGroupNameSafe(it.team))
            department = GroupBean(it.department.id, getGroupNameSafe(it.department))
            assignment = GroupBean(it.assignment.id, getGroupNameSafe(it.assignment))
            role = GroupBean(it.role.id, getGroupNameSafe(it.role))
        }

        // Chief, form answers and personal data are stored through profileDataProvider, keyed by
        // the user id, separately from the User object.
        profileDataProvider.addObject(
            ProfileDataBean(
                userId = bean.profile.id,
                chief = bean.profile.chief,
                formAnswers = bean.profile.formAnswers,
                personalData = bean.profile.personalData
            )
        )

        /**
         * Сохраняем данные юзера
         */
        userStorage.saveUser(
            User(
                id = bean.profile.id,
                login = bean.profile.login,
                firstName = bean.profile.firstname,
                lastName = bean.profile.lastname,
                email = bean.profile.email,
                phone = bean.profile.phone,
                avatar = bean.profile.avatar,
                settingsGroups = SettingsGroups(
                    region = region,
                    city = city,
                    position = position,
                    team = team,
                    department = department,
                    assignment = assignment,
                    role = role
                ),
                role = if (bean.profile.userType == 1) User.Role.BOSS else User.Role.USER,
                emailVerified = isEmailVerified,
                allowSkipMaterial = bean.profile.allowSkipMaterial,
                chief = bean.profile.chief
            )
        )
    }

    /**
     * Any new login gets its biometric setting reset. The last account's useBiometricAuth is
     * carried over only when its login equals the new one; otherwise null is passed.
     */
    fun saveAccount(login: String?, password: String?, savePass: Boolean) {
        val lastAccount = accountManager.getLastAccount()
        accountManager.saveAccount(
            login = login,
            password = password,
            savePass = savePass,
            useBiometricAuth = lastAccount.takeIf {
                it.login == login
            }?.useBiometricAuth
        )
    }

    /**
     * Builds the list in this order: title, then the first "login" type, then a separator, then
     * the other types. For example, [sso, login, oauth] gives title(enter), login, separator, sso,
     * oauth. [login] alone gives title and login with no separator. [sso] gives title(enter with
     * help) and sso. An empty configuration returns an empty list with no title.
     */
    fun getAuthTypes(): List<ComponentData> {
        val authTypesComponents = mutableListOf<ComponentData>()
        // toMutableList makes a copy, so the remove below changes only this local list.
        val authTypes = configurationManager.getConfiguration().authTypes
            .toMutableList()

        if (authTypes.isEmpty()){
            return authTypesComponents
        }


        val hasLoginPasswordType = authTypes.any {
            it.getType() == "login"
        }

        authTypesComponents += ComponentData {
            +IsTitleComponent
            +TitleComponent(
                if (hasLoginPasswordType) stringProvider.getEnter()
                else stringProvider.getEnterWithHelp()
            )
        }

        var loginEntryAdded = false

        if (hasLoginPasswordType) {
            // Only the first "login" entry is pulled to the top. Any further "login" entries stay
            // in authTypes and are rendered after the separator.
            authTypes.firstOrNull { it.getType() == "login" }?.let {
                loginEntryAdded = true
                authTypesComponents += it.convertToComponentData()
                authTypes.remove(it)
            }
        }

        if (authTypes.isNotEmpty()) {
            if (loginEntryAdded) {
                authTypesComponents += ComponentData(AuthTypesSeparator)
            }

            authTypesComponents += authTypes.map { it.convertToComponentData() }
        }

        return authTypesComponents
    }

    private fun AuthTypeDto.convertToComponentData(): ComponentData {
        return AuthTypeComponentFunction(this).toComponentData()
    }

    fun saveLastLogin(login: String) {
        // When the login changes, the stored account is removed before the new login is recorded.
        // Entering the same login again keeps the account.
        if (login != accountManager.getLastLogin()) {
            accountManager.removeAccount()
            accountManager.setLastLogin(login)
        }
    }

    fun isRootEnabled(): Boolean = contextInteractorService.isRootEnabled()

    /**
     * A null group, or a null name, becomes an empty string.
     */
    private fun getGroupNameSafe(group: GroupBean?): String = group?.name ?: ""


    /**
     * The injected companyId is sent with every password request.
     */
    suspend fun loginPasswordRequest(login: String?, password: String?): LoginRequestBean =
        api.loginPassword(login = login, password = password, companyId = companyId)

    suspend fun oAuth2Request(map: Map<String, Any?>?): LoginRequestBean =
        api.oAuth2(map)

    suspend fun getOAuthUri(profileId: Int, uri: String?): AuthUriDto =
        api.getOAuthUri(profileId, uri)

    fun getLastAccount(): UserAccount = accountManager.getLastAccount()
}

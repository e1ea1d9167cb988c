/*
 * Connects the app's user session to the Intercom SDK. It initialises the SDK from configuration,
 * registers identified or unidentified users, toggles in-app messages, opens the messenger and
 * reads the unread count. updateUserCredentials combines the stored user, their cached profile
 * answers, the company configuration and the stored locale into Intercom user attributes. Most
 * calls run inside runCatching and only print failures, so those exceptions never reach callers;
 * init and enablePushNotifications have no such guard.
 */
package com.elberex.core.providers

import com.elberex.core.app.BaseApp
import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.core.data.db.ProfileDataProvider
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.AppVersion
import com.elberex.core.di.annotations.CompanyId
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.configuration.data.ConfigurationBean
import com.elberex.keyvaluestore.KeyValueStore
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IntercomActionsProvider @Inject constructor(@CompanyId val companyId: Int, @AppVersion val versionName: String) {
    /**
     * These dependencies are resolved once, when the singleton is built, from the application
     * assembly rather than through the injected constructor.
     */
    private val configurationManager = BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    private val userStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val profileDataProvider = BaseApp.getApplication().assembly.getInstance(ProfileDataProvider::class.java)
    private val groupsNameProvider = BaseApp.getApplication().assembly.getInstance(GroupsNameProvider::class.java)
    private val keyValueStore: KeyValueStore = BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java)

    fun loginUnidentified() {
        runCatching {
            Intercom.client().registerUnidentifiedUser()
        }.onFailure { it.printStackTrace() }
    }

    fun getProfileData(id: Int): ProfileDataBean? {
        return profileDataProvider.getObject(id)
    }

    fun logOut() {
        runCatching {
            Intercom.client().logout()
        }.onFailure { it.printStackTrace() }
    }

    fun init(configurationBean: ConfigurationBean) {
        // Either Intercom key is null when the configuration has no support section; it is passed
        // to the SDK as is.
        Intercom.initialize(BaseApp.getApplication(), configurationBean.support?.intercomKey, configurationBean.support?.intercomAppId)
    }

    fun enablePushNotifications() {
        // This call is not wrapped in runCatching, so any exception reaches the caller.
        Intercom.client().handlePushMessage()
    }

    /**
     * Returns 0 when the SDK call throws.
     */
    fun getUnreadMessagesCount(): Int = runCatching {
        Intercom.client().getUnreadConversationCount()
    }.onFailure { it.printStackTrace() }.getOrDefault(0)

    fun hideNotifications() {
        runCatching {
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.GONE)
        }.onFailure { it.printStackTrace() }
    }

    fun showNotifications() {
        runCatching {
            Intercom.client().setInAppMessageVisibility(Intercom.Visibility.VISIBLE)
        }.onFailure { it.printStackTrace() }
    }

    fun startIntercomChat() {
        runCatching {
            Intercom.client().displayMessenger()
        }.onFailure { it.printStackTrace() }
    }

    /**
     * Registers the user by id first, then pushes company and user attributes. An exception at any
     * step skips the rest, so registration can succeed while attributes are never sent.
     */
    fun updateUserCredentials() {
        runCatching {
            val user = userStorage.getUser()
            val profileData = getProfileData(user.id)
            val registration: Registration = Registration.create().withUserId(user.id.toString())
            Intercom.client().registerIdentifiedUser(registration)

            val company = Company.Builder()
                    .withCompanyId(companyId.toString())
                    .withName(configurationManager.configuration.company?.name)
                    .build()


            // Group attribute keys come from groupsNameProvider and values use "[%d] %s": region
            // id 5 named North gives "[5] North". Java formatting prints null arguments as "null",
            // so a missing group gives "[null] null" and a missing company name gives "[12] null"
            // for company 12. BOSS maps to "manager", and every other role value maps to
            // "employee".
            val userAttributesBuilder = UserAttributes.Builder()
                    .withCompany(company)
                    .withName(user.firstName)
                    .withLanguageOverride(keyValueStore.getString("locale_watcher_config"))
                    .withCustomAttribute("platform", "android_platform")
                    .withCustomAttribute("app_version", versionName)
                    .withCustomAttribute("login", user.login)
                    .withCustomAttribute("role", if (user.role == User.Role.BOSS) "manager" else "employee")
                    .withCustomAttribute("company_name", String.format("[%d] %s", companyId, configurationManager.configuration.company?.name))
                    .withCustomAttribute(groupsNameProvider.region, String.format("[%d] %s", user.groups.region?.id, user.groups.region?.name))
                    .withCustomAttribute(groupsNameProvider.city, String.format("[%d] %s", user.groups.city?.id, user.groups.city?.name))
                    .withCustomAttribute(groupsNameProvider.role, String.format("[%d] %s", user.groups.role?.id, user.groups.role?.name))
                    .withCustomAttribute(groupsNameProvider.position, String.format("[%d] %s", user.groups.position?.id, user.groups.position?.name))
                    .withCustomAttribute(groupsNameProvider.team, String.format("[%d] %s", user.groups.team?.id, user.groups.team?.name))
                    .withCustomAttribute(groupsNameProvider.department, String.format("[%d] %s", user.groups.department?.id, user.groups.department?.name))
                    .withCustomAttribute(groupsNameProvider.assignment, String.format("[%d] %s", user.groups.assignment?.id, user.groups.assignment?.name))

            // Adds one attribute per profile form answer, keyed by its name and formatted "[id]
            // answer". With no profile data, nothing is added.
            profileData?.formAnswers?.forEach {
                userAttributesBuilder
                        .withCustomAttribute(it.name, String.format("[%d] %s", it.id, it.answer))
            }
            // Nothing is sent to Intercom until the whole builder is complete.
            Intercom.client().updateUser(userAttributesBuilder.build())
        }.onFailure { it.printStackTrace() }
    }
}

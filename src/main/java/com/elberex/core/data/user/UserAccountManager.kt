package com.elberex.core.data.user

import com.elberex.core.services.account_manager.ElberexAccountManager
import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The accounts remembered on the device for the login screen: the last login used, its saved
 * password and its biometric choice. The accounts live in the ElberexAccountManager; the last
 * login in the KeyValueStore.
 */
@Singleton
class UserAccountManager @Inject constructor(
    private val accountManager: ElberexAccountManager,
    private val store: KeyValueStore
) {

    /**
     * The account of the last login, or an empty account when there is none.
     */
    fun getLastAccount(): UserAccount {
        val login = getLastLogin() ?: return UserAccount()
        return accountManager.getAccount(login) ?: UserAccount(login = login)
    }

    /**
     * Remembers the account and makes its login the last one. The password is kept only when
     * savePass is true.
     */
    fun saveAccount(
        login: String?,
        password: String?,
        savePass: Boolean,
        useBiometricAuth: Boolean? = null
    ) {
        if (login.isNullOrEmpty()) {
            return
        }
        accountManager.saveAccount(
            UserAccount(
                login = login,
                password = if (savePass) password else null,
                savePass = savePass,
                useBiometricAuth = useBiometricAuth
            )
        )
        setLastLogin(login)
    }

    /**
     * Sets the biometric choice of the last account.
     */
    fun setUseBiometricAuth(useBiometricAuth: Boolean?) {
        val account = getLastAccount()
        if (!account.login.isNullOrEmpty()) {
            accountManager.saveAccount(account.copy(useBiometricAuth = useBiometricAuth))
        }
    }

    fun getLastLogin(): String? = store.getString(LAST_LOGIN)?.takeIf { it.isNotEmpty() }

    fun setLastLogin(login: String?) {
        store.setString(LAST_LOGIN, login)
    }

    /**
     * Forgets the account of the last login.
     */
    fun removeAccount() {
        getLastLogin()?.let { accountManager.removeAccount(it) }
    }

    companion object {
        const val LAST_LOGIN = "last_account_login"
    }
}

package com.elberex.core.services.account_manager

import com.elberex.core.data.user.UserAccount

/**
 * The store of the accounts remembered on the device, by login.
 */
interface ElberexAccountManager {

    fun getAccount(login: String): UserAccount?

    fun getAccounts(): List<UserAccount>

    /** Adds the account or replaces the one with the same login. */
    fun saveAccount(account: UserAccount)

    fun removeAccount(login: String)
}

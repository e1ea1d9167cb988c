/*
 * Each account is stored as Gson JSON under "account:" plus its login. getAccounts scans every key
 * with that prefix and reads each back through getAccount.
 */
package com.elberex.core.services.account_manager

import android.content.Context
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserAccount
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Keeps the remembered accounts in the app's private SharedPreferences of the given name, one
 * JSON entry per login.
 */
class AndroidElberexAccountManager(storageName: String) : ElberexAccountManager {

    private val preferences = BaseApp.getApplication().getSharedPreferences(storageName, Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun getAccount(login: String): UserAccount? {
        val json = preferences.getString(key(login), null) ?: return null
        return try {
            gson.fromJson(json, UserAccount::class.java)
        } catch (e: JsonParseException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Unparseable entries are dropped by mapNotNull, and the order is that of the preferences' key
     * set.
     */
    override fun getAccounts(): List<UserAccount> =
        preferences.all.keys
            .filter { it.startsWith(PREFIX) }
            .mapNotNull { getAccount(it.removePrefix(PREFIX)) }

    override fun saveAccount(account: UserAccount) {
        // An account without a login has no key and is not saved.
        val login = account.login ?: return
        // Writing under the same key replaces an older entry, and apply writes to disk in the
        // background.
        preferences.edit().putString(key(login), gson.toJson(account)).apply()
    }

    override fun removeAccount(login: String) {
        preferences.edit().remove(key(login)).apply()
    }

    private fun key(login: String) = PREFIX + login

    companion object {
        private const val PREFIX = "account:"
    }
}

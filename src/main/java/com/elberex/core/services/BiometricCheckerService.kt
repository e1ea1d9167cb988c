/*
 * Tells the login flow whether biometric sign-in can be offered on this device and whether the
 * user still has to be asked about it. All three dependencies are resolved lazily on first use.
 */
package com.elberex.core.services

import android.content.Context
import androidx.biometric.BiometricManager
import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserAccountManager
import com.elberex.keyvaluestore.KeyValueStore

class BiometricCheckerService {

    private val accountManager: UserAccountManager by lazy { BaseApp.getApplication().assembly.getInstance(UserAccountManager::class.java) }
    private val valueStorage: KeyValueStore by lazy { BaseApp.getApplication().assembly.getInstance(KeyValueStore::class.java) }
    private val context: Context by lazy { BaseApp.getApplication().assembly.getInstance(Context::class.java) }

    fun isBiometricSupported(): Boolean {
        val biometricManager = BiometricManager.from(context)
        // A stored true under "oauth_authorization" turns biometrics off whatever the hardware
        // reports.
        return if (valueStorage.getBoolean("oauth_authorization"))
            false
        else when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> true
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
            else -> false
        }
    }

    fun isShowBiometricScreen(): Boolean {
        // True only while the last account holds no biometric choice at all, neither on nor off.
        return accountManager.getLastAccount().useBiometricAuth == null
    }
}

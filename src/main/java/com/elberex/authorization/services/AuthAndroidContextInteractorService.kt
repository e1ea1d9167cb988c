package com.elberex.authorization.services

import java.io.File
import javax.inject.Singleton

/**
 * Device checks the sign-in needs, that only Android can answer.
 */
@Singleton
class AuthAndroidContextInteractorService {

    /**
     * True when the device is rooted: an su binary or a superuser app lies in one of the places
     * rooting tools put them.
     */
    fun isRootEnabled(): Boolean = ROOT_PATHS.any { File(it).exists() }

    companion object {
        private val ROOT_PATHS = listOf(
            "/system/app/Superuser.apk",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/bin/failsafe/su",
            "/system/sd/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/data/local/su",
            "/su/bin/su"
        )
    }
}

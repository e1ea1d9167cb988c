/*
 * Builds, once at construction, the exit entry's fixed drawable and a localized version label: the
 * hint text and version name, then the version code in parentheses on a second line.
 */
package com.elberex.modules

import android.content.Context
import android.content.pm.PackageManager

import com.elberex.R

import java.util.Locale

class ExitModuleDescription(context: Context) {
    val drawable = R.drawable.ic_drawer_exit

    val version: String?

    init {
        var version: String?
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            version = String.format(
                Locale.getDefault(),
                "%1\$s: %2\$s\n(%3\$d)",
                context.getString(R.string.common_version_hint_text),
                packageInfo.versionName,
                packageInfo.versionCode)
        } catch (exception: PackageManager.NameNotFoundException) {
            exception.printStackTrace()
            // If the app's own package can't be found, the label stays null and construction still
            // succeeds.
            version = null
        }
        this.version = version
    }
}

/*
 * Sends the badge-count broadcast that badge-drawing launchers listen for. The broadcast names
 * this package and, when one resolves, the launcher activity's class. Each call builds a fresh
 * intent from the current application context and keeps no state.
 */
package com.elberex.providers

import android.content.Context
import android.content.Intent

import com.elberex.core.app.BaseApp
import com.elberex.core.services.AppIconBadgeManager

/**
 * Shows a count (the unread messages) on the app's launcher icon: launchers that draw badges
 * listen for the badge broadcast.
 */
class AppIconBadgeManagerImpl : AppIconBadgeManager {

    private val context: Context
        get() = BaseApp.getApplication()

    override fun setCount(count: Int) {
        // A negative count is clamped, so setCount(-3) broadcasts 0.
        val intent = Intent(ACTION_BADGE_COUNT_UPDATE)
            .putExtra(EXTRA_COUNT, count.coerceAtLeast(0))
            .putExtra(EXTRA_PACKAGE, context.packageName)
        // A package without a launch activity gets no class extra, and the broadcast still goes
        // out with the count and the package.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.let {
            intent.putExtra(EXTRA_CLASS, it.className)
        }
        context.sendBroadcast(intent)
    }

    private companion object {
        const val ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE"
        const val EXTRA_COUNT = "badge_count"
        const val EXTRA_PACKAGE = "badge_count_package_name"
        const val EXTRA_CLASS = "badge_count_class_name"
    }
}

package com.elberex.core.services

/**
 * Shows a number (the unread messages) on the app's launcher icon.
 */
interface AppIconBadgeManager {
    /** Shows the count on the icon; 0 clears it. */
    fun setCount(count: Int)
}

/*
 * Gives the names of the user's group kinds as localized text; each property reads its string
 * resource anew on every access, so nothing is cached.
 */
package com.elberex.core.providers

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp

/**
 * The names under which the user's groups are sent as attributes to the support chat.
 */
class GroupsNameProvider {

    /**
     * Taken from the application at each use, so the provider keeps no Context.
     */
    private val context: Context
        get() = BaseApp.getApplication()

    val region: String get() = context.getString(R.string.core_group_region)
    val city: String get() = context.getString(R.string.core_group_city)
    val role: String get() = context.getString(R.string.core_group_role)
    val position: String get() = context.getString(R.string.core_group_position)
    val team: String get() = context.getString(R.string.core_group_team)
    val department: String get() = context.getString(R.string.core_group_department)
    val assignment: String get() = context.getString(R.string.core_group_assignment)
}

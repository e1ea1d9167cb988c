/*
 * Reads each filter title from string resources on every access, so a title follows the current
 * configuration's language. Nothing is cached.
 */
package com.elberex.core.utils

import android.content.Context
import com.elberex.core.R
import com.elberex.core.app.BaseApp

/**
 * The fixed titles of the content types the lists can be filtered by.
 */
class CoreStringProvider {

    /**
     * The application context is looked up on each use, so the provider keeps no reference to it.
     */
    private val context: Context
        get() = BaseApp.getApplication()

    val tasksFilterTitle: String get() = context.getString(R.string.core_filter_tasks_title)
    val testsFilterTitle: String get() = context.getString(R.string.core_filter_tests_title)
    val eventsFilterTitle: String get() = context.getString(R.string.core_filter_events_title)
    val surveysFilterTitle: String get() = context.getString(R.string.core_filter_surveys_title)
    val learnFilterTitle: String get() = context.getString(R.string.core_filter_trainings_title)
    val programsFilterTitle: String get() = context.getString(R.string.core_filter_programs_title)
}

/*
 * Opens the app-wide "events" database at version 2, whose single table stores EventDto objects;
 * as a singleton, one provider serves the whole app.
 */
package com.elberex.events.services

import android.content.Context
import com.elberex.core.services.events.EventDto
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The "events" database: the user's events and plans.
 */
@Singleton
class EventsDao @Inject constructor(@AppContext context: Context) : AndroidDaoProvider(context, "events", null, 2) {

    protected override val tables = arrayOf<Class<out Any?>>(EventDto::class.java)
}

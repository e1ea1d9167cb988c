/*
 * The event details screen, with arguments carrying the event's title, description and url, each
 * of which may be null.
 */
package com.elberex.events.screens.details

import com.elberex.core.screens.plain.PlainScreen
import com.elberex.screens.ScreenArguments

class EventDetailsScreen : PlainScreen()

class EventDetailsArguments(val title: String?, val description: String?, val url: String?) : ScreenArguments

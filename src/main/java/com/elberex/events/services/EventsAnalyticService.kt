/*
 * Sends the events module's analytics actions. The tracker is fetched from the app assembly on
 * every send instead of being held, and the PDF share is the only action sent here.
 */
package com.elberex.events.services

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker
import javax.inject.Singleton

/**
 * The analytics actions of the events module.
 */
@Singleton
class EventsAnalyticService {

    private val tracker: AnalyticTracker
        get() = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    fun sendMaterialPdfShareEvent() = tracker.sendAction(PDF_SHARE)

    companion object {
        const val PDF_SHARE = "events_material_pdf_share"
    }
}

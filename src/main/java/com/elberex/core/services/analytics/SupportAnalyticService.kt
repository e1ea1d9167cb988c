/*
 * Each of the five methods sends one fixed action name, without attributes, through the
 * AnalyticTracker from the app's assembly.
 */
package com.elberex.core.services.analytics

import com.elberex.core.app.BaseApp
import javax.inject.Singleton

/**
 * The analytics actions of the support contacts.
 */
@Singleton
class SupportAnalyticService {

    /**
     * Looked up again on every send, as in MyTeamAnalyticService.
     */
    private val tracker: AnalyticTracker
        get() = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    fun sendContactSupportByMailEvent() = tracker.sendAction(CONTACT_BY_MAIL)

    fun sendClickFaqEvent() = tracker.sendAction(FAQ_CLICK)

    fun sendHotLineCallEvent() = tracker.sendAction(HOT_LINE_CALL)

    fun sendTelegramOpenedEvent() = tracker.sendAction(TELEGRAM_OPEN)

    fun sendSupportChatOpenEvent() = tracker.sendAction(SUPPORT_CHAT_OPEN)

    /**
     * Each name starts with "support_", and changing one changes what the analytics services
     * receive.
     */
    companion object {
        const val CONTACT_BY_MAIL = "support_contact_by_mail"
        const val FAQ_CLICK = "support_faq_click"
        const val HOT_LINE_CALL = "support_hot_line_call"
        const val TELEGRAM_OPEN = "support_telegram_open"
        const val SUPPORT_CHAT_OPEN = "support_chat_open"
    }
}

/*
 * Drives the contact-support screen. When the view is created, each contact channel is shown or
 * hidden according to the support block of the app configuration. Each time the screen is shown,
 * the unread-chat badge is refreshed. Every click handler sends an analytics event, then opens its
 * channel through the router, the Telegram launcher or the chat provider.
 */
package com.elberex.message_chat.screens.contact_us

import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.getModuleConfiguration
import com.elberex.core.providers.IntercomActionsProvider
import com.elberex.core.providers.StringProvider
import com.elberex.core.screens.support_chooser.TelegramAppLauncher
import com.elberex.core.services.analytics.SupportAnalyticService
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.StringUtils
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

class MessagesSupportPresenter :
    Presenter<MessagesChatAndroidRouter, MessagesSupportView, MessagesSupportInteractor, ScreenArguments>() {

    /**
     * All seven collaborators are fetched from `BaseApp`'s assembly while the presenter is
     * constructed. The application therefore has to be ready before this presenter is created.
     */
    private val configurationManager =
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    private val telegramAppLauncher =
        BaseApp.getApplication().assembly.getInstance(TelegramAppLauncher::class.java)
    private val intercomActionsProvider =
        BaseApp.getApplication().assembly.getInstance(IntercomActionsProvider::class.java)
    private val analyticService =
        BaseApp.getApplication().assembly.getInstance(SupportAnalyticService::class.java)
    private val eventBus =
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    private val stringProvider =
        BaseApp.getApplication().assembly.getInstance(StringProvider::class.java)
    private val timeHandler =
        BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    override fun viewCreated() {
        super.viewCreated()

        when {
            // `isNullOrEmpty` returned false, so the phone read again in the `else` branch is
            // non-empty, provided the configuration does not change between the two reads.
            configurationManager.configuration.support?.phone.isNullOrEmpty() -> view.hidePhoneNumber()
            else -> view.showPhoneNumber(configurationManager.configuration.support?.phone!!)
        }

        when {
            StringUtils.isEmpty(configurationManager.configuration.support?.mail) -> view.hideEmail()
            else -> view.showEmail()
        }

        when {
            // A value of 0L means there is no earlier contact. Otherwise the shown text is the
            // provider's label, one space, then the relative date computed with the view's
            // context.
            interactor.lastContactDate == 0L -> view.hideLastDate()
            else -> view.showLastDate(
                "${stringProvider.getLastDateText()} ${timeHandler.getRelativeDateWithoutDay(
                    view.getContext(),
                    interactor.lastContactDate
                )}"
            )
        }

        when {
            StringUtils.isEmpty(configurationManager.configuration.support?.faq) -> view.hideFaq()
            else -> view.showFaq()
        }

        when {
            // The chat needs both `intercomKey` and `intercomAppId`; if either one is null or
            // empty, the chat is hidden.
            configurationManager.configuration.support?.intercomKey.isNullOrEmpty() ||
                    configurationManager.configuration.support?.intercomAppId.isNullOrEmpty() -> view.hideSupportChat()
            else -> view.showSupportChat()
        }

        when {
            StringUtils.isEmpty(configurationManager.configuration.support?.telegram) -> view.hideTelegram()
            else -> view.showTelegram()
        }

        // The additional block is hidden only when both `telegram` and `faq` are null or empty.
        // This method never calls a matching show for it.
        if (configurationManager.configuration.support?.telegram.isNullOrEmpty() &&
            configurationManager.configuration.support?.faq.isNullOrEmpty()
        ) {
            view.hideAdditional()
        }
    }

    override fun showed() {
        super.showed()

        when {
            // This check runs in `showed`, not `viewCreated`, so the count is read again every
            // time the screen is shown. A count of zero or below hides the icon.
            intercomActionsProvider.getUnreadMessagesCount() > 0 -> view.showUnreadMessagesIcon()
            else -> view.hideUnreadMessagesIcon()
        }
    }

    fun onEmailClick() {
        analyticService.sendContactSupportByMailEvent()
        router.startContactUsWriteScreen()
    }

    fun onFaqClick() {
        analyticService.sendClickFaqEvent()
        // `faq` and, below, `phone` are passed exactly as read, even when null. Their buttons are
        // shown only when the value is non-empty.
        router.openLink(configurationManager.configuration.support?.faq)
    }

    fun onCallClick() {
        analyticService.sendHotLineCallEvent()
        router.makeCall(configurationManager.configuration.support?.phone)
    }

    fun onTelegramClick(subject: String) {
        analyticService.sendTelegramOpenedEvent()
        telegramAppLauncher.start(subject, true)
    }

    fun onSupportChatClick() {
        // Fires `IsNewChanged` on the UI thread with this module's configuration id, or null if
        // there is none, before the analytics event and before the chat opens.
        eventBus.fireEventOnUiThread(CoreEvents.IsNewChanged(getModuleConfiguration(this)?.id))
        analyticService.sendSupportChatOpenEvent()
        intercomActionsProvider.startIntercomChat()
    }
}

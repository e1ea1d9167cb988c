/*
 * Handles Firebase push-token refreshes and data messages for a logged-in user, turning each
 * supported payload into a notification through NotificationAdminChannel. onCreate fetches most
 * dependencies from the application assembly, so onNewToken and onMessageReceived rely on it
 * having run first. onMessageReceived reads type, type_id, title, body and deeplink from the
 * payload and branches on type. Most branches build a deeplink from a module id found through
 * ConfigurationManager, and they show nothing when that module or type_id is missing. Chat-message
 * payloads and messages deeplinks also store a MessageBean in MessagesProvider, post a
 * NewMessageEvent on the UI thread and update the app icon badge count.
 */
package com.elberex.services

import com.elberex.attestation.deeplinks.AttestationFormatter
import com.elberex.attestation.deeplinks.AttestationFormatterArguments
import com.elberex.core.app.BaseApp
import com.elberex.core.data.message.MessageBean
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.parser.Url
import com.elberex.core.parser.linkmappers.ClearSlugLinkMapper
import com.elberex.core.providers.IsNewNewsFeedCounterProvider
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.learningprograms.deeplinks.LearningProgramFormatter
import com.elberex.learningprograms.deeplinks.LearningProgramFormatterArguments
import com.elberex.message_chat.deeplinks.MessagesFormatter
import com.elberex.message_chat.deeplinks.MessagesFormatterArguments
import com.elberex.message_chat.service.NewMessageEvent
import com.elberex.message_chat.sync.NotificationAdminChannel
import com.elberex.modules.ElberexLinkParser
import com.elberex.profile.deeplinks.ProfileFormatter
import com.elberex.profile.deeplinks.ProfileFormatterArguments
import com.elberex.profile.deeplinks.ProfilePage
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import io.intercom.android.sdk.push.IntercomPushClient

class FirebaseCloudMessagingService : FirebaseMessagingService() {

    /**
     * These strings are compared with the payload's "type" value. Any other value, or a missing
     * type, matches no branch, so the message is ignored.
     */
    companion object {
        const val TYPE_MESSAGE = "message"
        const val TYPE_LP_TEST_CHECKED = "learning_program_test_checked"
        const val TYPE_NEW_AWARD = "new_award_for_your_employee"
        const val TYPE_PROFILE = "personal_data_status_change"
        const val TYPE_OPEN_QUESTION = "evaluation_test_checked"
        const val TYPE_DEEPLINK = "deeplink"
    }

    /**
     * Resolved when the service object is constructed, before onCreate, unlike the lateinit fields
     * below.
     */
    private val isNewNewsFeedCounterProvider: IsNewNewsFeedCounterProvider =
        BaseApp.getApplication().assembly.getInstance(IsNewNewsFeedCounterProvider::class.java)
    /**
     * The lateinit fields are assigned only in onCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var elberexService: ElberexApiService
    private lateinit var counterManager: AppIconBadgeManager
    private lateinit var authStorage: AuthStorage
    private lateinit var adminChannelProvider: MessagesProvider
    private lateinit var adminChannelNotification: NotificationAdminChannel
    private lateinit var appEventBus: AppEventBus

    private val userStorage: UserStorage =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)

    private var intercomPushClient = IntercomPushClient()

    /**
     * Lazy, so the configuration is looked up only when a branch first needs a module id.
     */
    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    override fun onCreate() {
        elberexService = BaseApp.getApplication().assembly.getInstance(ElberexApiService::class.java)
        counterManager =
            BaseApp.getApplication().assembly.getInstance(AppIconBadgeManager::class.java)
        authStorage = BaseApp.getApplication().assembly.getInstance(AuthStorage::class.java)
        adminChannelProvider =
            BaseApp.getApplication().assembly.getInstance(MessagesProvider::class.java)
        adminChannelNotification =
            BaseApp.getApplication().assembly.getInstance(NotificationAdminChannel::class.java)
        appEventBus = BaseApp.getApplication().appEventBus
        intercomPushClient = IntercomPushClient()
    }

    /**
     * The new token is always stored locally but sent to the server only while an access token
     * exists, so a token that arrives before sign-in is just kept.
     */
    override fun onNewToken(token: String) {
        authStorage.setFirebaseAccessToken(token)
        if (!authStorage.accessToken.isNullOrEmpty()) {
            elberexService.sendToken(token)
        }
    }

    /**
     * Returns before reading the payload when no user is logged in, so pushes arriving after
     * logout show nothing.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        if (!userStorage.isLoggedIn()) {
            return
        }
        val payload = message.data
        // A missing or non-numeric type_id becomes null, and every branch then does nothing; "42"
        // gives 42, "abc" gives null.
        val typeId = payload["type_id"]?.toIntOrNull()
        val messageType = payload["type"]
        val title = payload["title"]
        val body = payload["body"]
        val deeplink = payload["deeplink"]

        when (messageType) {
            TYPE_LP_TEST_CHECKED -> {
                // The learning_programs module's id goes into the formatter; if that module is not
                // configured, no notification is shown.
                val module = configurationManager.getSupportModuleConfiguration("learning_programs")
                if (module != null && typeId != null) {
                    adminChannelNotification.showNotificationAdminChannel(
                        id = typeId,
                        deeplink = LearningProgramFormatter().format(
                            LearningProgramFormatterArguments(module.id, typeId)
                        ),
                        elementId = typeId,
                        title = title,
                        body = body,
                        elementDeeplink = null
                    )
                }
            }
            // Needs no module: the payload's deeplink is passed unchanged as both deeplink and
            // elementDeeplink, even when it is null.
            TYPE_NEW_AWARD -> {
                if (typeId != null) {
                    adminChannelNotification.showNotificationAdminChannel(
                        id = typeId,
                        deeplink = deeplink,
                        elementId = typeId,
                        title = title,
                        body = body,
                        elementDeeplink = deeplink
                    )
                }
            }
            TYPE_PROFILE -> {
                val module = configurationManager.getSupportModuleConfiguration("dashboard")
                // Here typeId only gates the branch and becomes elementId; it is not used as the
                // notification id or in the link.
                if (module != null && typeId != null) {
                    // Profile and message notifications share one fixed notification id
                    adminChannelNotification.showNotificationAdminChannel(
                        id = -19943112,
                        deeplink = ProfileFormatter().format(
                            ProfileFormatterArguments(module.id, ProfilePage.INFO)
                        ),
                        elementId = typeId,
                        title = title,
                        body = body,
                        elementDeeplink = null
                    )
                }
            }
            TYPE_OPEN_QUESTION -> {
                val module = configurationManager.getSupportModuleConfiguration("evaluations")
                if (module != null && typeId != null) {
                    // typeId serves as the attempt id in the evaluations link as well as the
                    // notification id.
                    adminChannelNotification.showNotificationAdminChannel(
                        id = typeId,
                        deeplink = AttestationFormatter().format(
                            AttestationFormatterArguments(module.id, attemptId = typeId)
                        ),
                        elementId = typeId,
                        title = title,
                        body = body,
                        elementDeeplink = null
                    )
                }
            }
            TYPE_MESSAGE -> {
                val module = configurationManager.getSupportModuleConfiguration("messages")
                if (module != null && typeId != null) {
                    adminChannelNotification.showNotificationAdminChannel(
                        id = -19943112,
                        deeplink = MessagesFormatter().format(
                            MessagesFormatterArguments(module.id)
                        ),
                        elementId = typeId,
                        title = title,
                        body = body,
                        elementDeeplink = null
                    )
                    // sentTime is in milliseconds, and integer division turns it into whole
                    // seconds, so 5500 becomes 5. A null body is stored as an empty string.
                    val messageBean = MessageBean(
                        senderId = typeId,
                        text = body ?: "",
                        sentAt = message.sentTime / 1000
                    )
                    // The message is added before the badge is set, so getUnreadCount already
                    // includes it.
                    adminChannelProvider.addObject(messageBean)
                    // Listeners receive the event on the UI thread, so they can update views
                    // directly.
                    appEventBus.fireEventOnUiThread(
                        NewMessageEvent(
                            moduleId = module.id,
                            message = messageBean
                        )
                    )
                    counterManager.setCount(adminChannelProvider.getUnreadCount())
                }
            }
            TYPE_DEEPLINK -> {
                if (typeId != null) {
                    adminChannelNotification.showNotificationAdminChannel(
                        id = typeId,
                        deeplink = deeplink,
                        elementId = typeId,
                        title = title,
                        body = body,
                        elementDeeplink = deeplink
                    )
                    ElberexLinkParser(deeplink)
                    if (deeplink != null) {
                        // The link is mapped by ClearSlugLinkMapper before parsing, and the path
                        // segment at index 1 picks the handling. Only "messages" does more than
                        // show the notification.
                        val url = Url(ClearSlugLinkMapper().map(deeplink))
                        when (url.pathSegments.getOrNull(1)) {
                            "messages" -> {
                                // Unlike the TYPE_MESSAGE branch, newlines in the body are
                                // replaced with "<br>" before the text is stored.
                                val adminMessage = MessageBean(
                                    senderId = typeId,
                                    text = body?.replace("\n", "<br>") ?: "",
                                    sentAt = message.sentTime / 1000
                                )
                                adminChannelProvider.addObject(adminMessage)
                                // For a feed link the badge shows the news-feed flag, which was
                                // just set to 1, instead of the unread message count.
                                if (url.pathSegments.getOrNull(2) == "feed") {
                                    isNewNewsFeedCounterProvider.set(1)
                                    counterManager.setCount(isNewNewsFeedCounterProvider.get())
                                } else {
                                    counterManager.setCount(adminChannelProvider.getUnreadCount())
                                }
                                // The message is stored and the badge is updated even without a
                                // messages module; only the event needs that module's id.
                                val module = configurationManager.getSupportModuleConfiguration("messages")
                                if (module != null) {
                                    appEventBus.fireEventOnUiThread(
                                        NewMessageEvent(
                                            moduleId = module.id,
                                            message = adminMessage
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}

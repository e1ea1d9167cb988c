/*
 * Turns an optional incoming deeplink into the first screen of the messages module, and gives
 * presenters the calls they use to move between its screens. `start` asks `MessagesParser` for the
 * deeplink's tab and turns that tab into a `MessagesArguments` tab value for the root screen.
 * Every other `start...` method pushes one screen with `forward`, together with its argument
 * object. `startAdminScreen` is the exception and goes through `setRoot`.
 */
package com.elberex.message_chat

import com.elberex.core.data.api.Image
import com.elberex.core.parser.Deeplink
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.FullImageScreen
import com.elberex.core.screens.FullScreenImageArguments
import com.elberex.core.screens.cropper_screen.CropperAndroidScreen
import com.elberex.core.screens.cropper_screen.CropperScreenArguments
import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.message_chat.deeplinks.MessagesParser
import com.elberex.message_chat.deeplinks.WebUrlConsts
import com.elberex.message_chat.screens.comments.CommentsArguments
import com.elberex.message_chat.screens.contact_us_write.ContactUsWriteScreen
import com.elberex.message_chat.screens.main.MessagesArguments
import com.elberex.message_chat.screens.main.MessagesMainScreen
import com.elberex.message_chat.screens.messages.comments.MessagesCommentsScreen
import com.elberex.message_chat.screens.news_feed.comments.FeedCommentsScreen
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditScreen
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditScreenArguments
import com.elberex.router.Router
import com.elberex.screens.Screen

import javax.inject.Inject

class MessagesChatAndroidRouter @Inject constructor(
    router: Router<Screen<*, *, *, *, *>>
) : BaseRouter(router) {

    private val parser = MessagesParser()

    override fun start(deeplink: Deeplink?) {
        if (deeplink != null) {
            // Only `MESSAGES`, `FEED` and `CONTACTS` are mapped, to tab values 1, 2 and 3. For any
            // other tab the `else` branch runs, nothing is added to the buffer, and this call
            // starts no screen.
            when (parser.parse(deeplink).tab) {
                WebUrlConsts.Tab.MESSAGES -> addScreenToBuffer {
                    startAdminScreen(MessagesArguments(tab = 1))
                }
                WebUrlConsts.Tab.FEED -> addScreenToBuffer {
                    startAdminScreen(MessagesArguments(tab = 2))
                }
                WebUrlConsts.Tab.CONTACTS -> addScreenToBuffer {
                    startAdminScreen(MessagesArguments(tab = 3))
                }
                else -> {
                    // do nothing
                }
            }
        } else {
            // A null deeplink opens the main screen with null arguments, because
            // `startAdminScreen`'s parameter defaults to null.
            addScreenToBuffer {
                startAdminScreen()
            }
        }
    }

        /**
         * This is the only navigation method here that calls `setRoot` instead of `forward`. Both
         * branches of `start` reach the main screen through it.
         */
        fun startAdminScreen(arguments: MessagesArguments? = null) {
            setRoot(MessagesMainScreen::class.java, arguments)
        }

        fun startContactUsWriteScreen() {
            forward(ContactUsWriteScreen::class.java)
        }

        fun startFullImageScreen(image: Image) {
            forward(
                FullImageScreen::class.java,
                FullScreenImageArguments(image)
            )
        }

        /**
         * Only `newsId` reaches `CommentsArguments`, so the feed comments screen receives nothing
         * beyond the news id.
         */
        fun startNewsCommentsScreen(newsId: Int, position: Int, hasNewComments: Boolean) {
            forward(
                FeedCommentsScreen::class.java,
                CommentsArguments(newsId)
            )
        }

        fun startEditScreen(itemId: Int, position: Int) {
            // An `itemId` of -1 opens `NewsEditScreen` with no arguments, and `position` is then
            // dropped. Any other id, 0 included, is passed with `position` in
            // `NewsEditScreenArguments`.
            if (itemId != -1) forward(
                NewsEditScreen::class.java,
                NewsEditScreenArguments(itemId, position)
            ) else forward(NewsEditScreen::class.java)
        }

        fun startCropperScreen(path: String, callback: CropperScreenCallback) {
            forward(
                CropperAndroidScreen::class.java,
                CropperScreenArguments(path, callback, true, false)
            )
        }

        /**
         * Uses the same `CommentsArguments` type as the feed comments call. Which screen opens
         * depends only on the class given to `forward`.
         */
        fun startMessagesCommentScreen(id: Int) {
            forward(
                MessagesCommentsScreen::class.java,
                CommentsArguments(id)
            )
        }
}

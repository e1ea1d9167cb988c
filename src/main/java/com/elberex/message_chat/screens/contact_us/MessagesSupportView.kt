/*
 * Inflates the support layout and forwards each row's click to the presenter. It exposes show and
 * hide calls through which the presenter decides which rows appear. All visibility changes go
 * through one helper that switches between VISIBLE and GONE. The phone and last-date setters write
 * their text before showing the row, so the row never appears with stale text.
 */
package com.elberex.message_chat.screens.contact_us

import android.view.View
import android.widget.TextView
import com.elberex.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/** The support contacts: phone, e-mail, last contact, and the additional FAQ, chat and Telegram rows. */
class MessagesSupportView @Inject constructor() : AndroidView<MessagesSupportPresenter>() {

    override fun getLayoutId() = R.layout.screen_messages_support

    override fun getTitle(): String = context.getString(R.string.messages_support_title)

    override fun bindView(rootView: View) {
        // Listeners are set once on the freshly inflated root; the later show and hide calls look
        // the rows up again through root.
        rootView.findViewById<View>(R.id.support_phone).setOnClickListener { presenter.onCallClick() }
        rootView.findViewById<View>(R.id.support_email).setOnClickListener { presenter.onEmailClick() }
        rootView.findViewById<View>(R.id.support_faq).setOnClickListener { presenter.onFaqClick() }
        rootView.findViewById<View>(R.id.support_chat).setOnClickListener { presenter.onSupportChatClick() }
        rootView.findViewById<View>(R.id.support_telegram).setOnClickListener {
            // The Telegram row passes the support subject string from resources to the presenter;
            // the other rows pass nothing.
            presenter.onTelegramClick(context.getString(R.string.messages_support_subject))
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
     */
    private fun show(id: Int, visible: Boolean) {
        root.findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showPhoneNumber(phone: String) {
        root.findViewById<TextView>(R.id.support_phone).text = phone
        show(R.id.support_phone, true)
    }

    fun hidePhoneNumber() = show(R.id.support_phone, false)
    fun showEmail() = show(R.id.support_email, true)
    fun hideEmail() = show(R.id.support_email, false)

    fun showLastDate(text: String) {
        root.findViewById<TextView>(R.id.support_last_date).text = text
        show(R.id.support_last_date, true)
    }

    fun hideLastDate() = show(R.id.support_last_date, false)
    fun showFaq() = show(R.id.support_faq, true)
    fun hideFaq() = show(R.id.support_faq, false)
    fun showSupportChat() = show(R.id.support_chat, true)
    fun hideSupportChat() = show(R.id.support_chat, false)
    fun showTelegram() = show(R.id.support_telegram, true)
    fun hideTelegram() = show(R.id.support_telegram, false)
    /**
     * Acts on the additional container by its own id, separately from the FAQ, chat and Telegram
     * row calls.
     */
    fun hideAdditional() = show(R.id.support_additional, false)
    /**
     * The unread icon has its own id, separate from the chat row's visibility.
     */
    fun showUnreadMessagesIcon() = show(R.id.support_chat_unread, true)
    fun hideUnreadMessagesIcon() = show(R.id.support_chat_unread, false)
}

/*
 * The main messages screen with three tabs. On creation the presenter opens the tab from its
 * arguments, and every tab click first marks that tab in the view. The contacts tab (3) also
 * fetches the last support contact date on the IO dispatcher and stores it under the key
 * MessagesSupportInteractor reads. Only then does it forward to the support screen. The presenter
 * is its own coroutine scope on the main dispatcher, whose Job is cancelled in destroy.
 */
package com.elberex.message_chat.screens.main

import android.view.View
import android.widget.TextView
import com.elberex.R
import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.screens.contact_us.MessagesSupportInteractor
import com.elberex.message_chat.screens.contact_us.MessagesSupportScreen
import com.elberex.message_chat.services.MessagesApiService
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/** The tab to open: 1 messages, 2 news feed, 3 contacts (support). */
class MessagesArguments(val tab: Int) : ScreenArguments

class MessagesMainScreen @Inject constructor(presenter: MessagesMainPresenter, view: MessagesMainView, interactor: PlainInteractor) :
    Screen<MessagesChatAndroidRouter, MessagesMainPresenter, MessagesMainView, PlainInteractor, MessagesArguments>(presenter, view, interactor)

/**
 * The module's tabs. The contacts tab loads when the user last contacted support, then opens the
 * support screen over the tabs (with the stored date when the server can't be reached).
 */
class MessagesMainPresenter @Inject constructor(private val api: MessagesApiService, private val store: KeyValueStore) :
    Presenter<MessagesChatAndroidRouter, MessagesMainView, PlainInteractor, MessagesArguments>(), CoroutineScope {

    /**
     * The parent of every launch in this presenter; cancelling it in destroy stops a pending fetch
     * and its navigation.
     */
    private val job = Job()
    override val coroutineContext get() = Dispatchers.Main + job

    override fun viewCreated() {
        super.viewCreated()
        // With no arguments, the messages tab (1) opens.
        onTabClick(arguments?.tab ?: 1)
    }

    fun onTabClick(tab: Int) {
        view.showTab(tab)
        // The support screen opens whether or not the fetch succeeds; after a failure, the stored
        // date is the last one saved.
        if (tab == 3) launch {
            runCatching { withContext(Dispatchers.IO) { api.getLastContactDate() } }
                .onSuccess { store.setLong(MessagesSupportInteractor.LAST_CONTACT_DATE, it) }
            // Forwarding only after the store write lets the support screen read the fresh date.
            router.forward(MessagesSupportScreen::class.java)
        }
    }

    override fun destroy() {
        // Cancelled before the base destroy, so no coroutine resumes on a destroyed screen.
        job.cancel()
        super.destroy()
    }
}

class MessagesMainView @Inject constructor() : AndroidView<MessagesMainPresenter>() {
    /**
     * The list's order defines the tab numbers: index 0 is tab 1 (messages), index 2 is tab 3
     * (contacts).
     */
    private val tabs = listOf(R.id.messages_tab_messages, R.id.messages_tab_feed, R.id.messages_tab_contacts)

    override fun getLayoutId() = R.layout.screen_messages_main

    override fun getTitle(): String = context.getString(R.string.messages_title)

    override fun bindView(rootView: View) {
        tabs.forEachIndexed { i, id -> rootView.findViewById<View>(id).setOnClickListener { presenter.onTabClick(i + 1) } }
    }

    fun showTab(tab: Int) {
        // Only the view whose index plus one equals tab is selected.
        tabs.forEachIndexed { i, id -> root.findViewById<View>(id).isSelected = i + 1 == tab }
        // The tab must be 1 to 3, since it indexes the list as tab - 1. For example, tab 2 copies
        // the feed tab's label into the header text.
        root.findViewById<TextView>(R.id.messages_tab_text).text = root.findViewById<TextView>(tabs[tab - 1]).text
    }
}

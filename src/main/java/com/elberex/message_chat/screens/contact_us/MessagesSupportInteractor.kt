package com.elberex.message_chat.screens.contact_us

import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/** When the user last contacted support (seconds; 0: never), as last loaded from the server. */
class MessagesSupportInteractor @Inject constructor(private val store: KeyValueStore) : Interactor() {

    val lastContactDate: Long
        get() = store.getLong(LAST_CONTACT_DATE, 0L)

    companion object {
        const val LAST_CONTACT_DATE = "support_last_contact_date"
    }
}

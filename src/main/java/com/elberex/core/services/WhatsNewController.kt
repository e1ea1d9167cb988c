package com.elberex.core.services

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The "what's new" note of a newer version of the app (an image and a text), kept until it has
 * been shown.
 */
@Singleton
class WhatsNewController @Inject constructor(private val store: KeyValueStore) {

    fun setWhatsNewText(image: String?, description: String?) {
        store.setString(IMAGE, image)
        store.setString(DESCRIPTION, description)
    }

    fun hasWhatsNew(): Boolean = !getWhatsNewText().isNullOrEmpty() || !getWhatsNewImage().isNullOrEmpty()

    fun getWhatsNewImage(): String? = store.getString(IMAGE)

    fun getWhatsNewText(): String? = store.getString(DESCRIPTION)

    /** Forgets the note once shown. */
    fun clear() {
        store.remove(IMAGE)
        store.remove(DESCRIPTION)
    }

    companion object {
        private const val IMAGE = "whats_new_image"
        private const val DESCRIPTION = "whats_new_description"
    }
}

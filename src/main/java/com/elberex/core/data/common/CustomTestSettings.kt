package com.elberex.core.data.common

/**
 * Test settings as the server's JSON object (snake-case keys, e.g. "show_answers_mode"); read
 * through TestSettings(map).
 */
class CustomTestSettings : HashMap<String, Any>() {

    /** These settings with the given ones' values over them; null changes nothing. */
    fun merge(custom: Map<String, Any>?): CustomTestSettings = CustomTestSettings().also {
        it.putAll(this)
        if (custom != null) it.putAll(custom)
    }
}

package com.elberex.core.services.links

/**
 * Opens a link found in the app's content: a link of the app inside it, any other outside.
 */
interface LinkHandler {
    fun openLink(url: String)
}

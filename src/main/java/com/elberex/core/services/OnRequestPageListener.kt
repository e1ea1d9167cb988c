package com.elberex.core.services

/**
 * Loads a page (from 0) of a paged list and tells the callback when it is done.
 */
interface OnRequestPageListener {
    fun onLoadPage(page: Int, onLoadCallback: OnLoadPageFinishCallback)
}

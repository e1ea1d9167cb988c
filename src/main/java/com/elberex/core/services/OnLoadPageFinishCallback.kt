package com.elberex.core.services

/**
 * Told that a page of a paged list was loaded; isLastPage when no more pages follow.
 */
interface OnLoadPageFinishCallback {
    fun onLoadFinish(isLastPage: Boolean)
}

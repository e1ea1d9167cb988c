package com.elberex.core.services.isnew

/**
 * Told how sending cleared "new" marks to the server ended.
 */
interface IsNewCompletionListener {

    /** The server took the marks of these changes. */
    fun onComplete(changes: List<IsNewDto>)

    /** The marks could not be sent; they stay to be sent later. */
    fun onError(throwable: Throwable)
}

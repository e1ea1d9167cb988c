package com.elberex.discover.actions

import com.elberex.core.services.isnew.IsNewCompletionListener
import com.elberex.core.services.isnew.IsNewDto

/**
 * Once the server has taken the cleared "new" marks, they are no longer kept to be sent.
 */
class ViewCompletionListener(private val action: ViewAction) : IsNewCompletionListener {

    override fun onComplete(changes: List<IsNewDto>) = action.repository.clearIsNewChanges(changes)

    override fun onError(throwable: Throwable) = throwable.printStackTrace()
}

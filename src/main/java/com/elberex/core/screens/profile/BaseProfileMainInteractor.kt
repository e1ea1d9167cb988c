package com.elberex.core.screens.profile

import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.types.base.interactor.Interactor

/** The interactor of a profile screen (the user's own, or an employee's): its widgets. */
abstract class BaseProfileMainInteractor(protected val manager: ConfigurationManager) : Interactor() {

    abstract fun isOnline(): Boolean

    abstract suspend fun getWidgets(id: Int, managerId: Int): TabsWidgets
}

package com.elberex.profile.utils

import com.elberex.core.app.BaseApp
import com.elberex.core.services.network.NetworkStateProvider

/** What the profile's interactor asks of the device: whether it is online. */
interface IProfileInteractorContextService {
    fun isOnline(): Boolean
}

class ProfileInteractorContextService : IProfileInteractorContextService {
    override fun isOnline(): Boolean =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java).isConnected
}

/*
 * Hands the access-code screen its data: a flag in the KeyValueStore, the connectivity from
 * NetworkStateProvider and the code request of AccessCodeApiService. Nothing is cached here; each
 * read of accessCodeNeeded or isConnected asks its source again.
 */
package com.elberex.core.module.accesscode.modules.screens

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.module.accesscode.api.AccessCodeApiService
import com.elberex.core.module.accesscode.api.AccessLogError
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

/**
 * The access code: whether the server waits for it (kept across restarts, so the start screen
 * knows), and sending it.
 */
class AccessCodeInteractor @Inject constructor(
    private val store: KeyValueStore,
    private val networkStateProvider: NetworkStateProvider,
    private val api: AccessCodeApiService
) : Interactor() {

    var accessCodeNeeded: Boolean
        get() = store.getBoolean(ACCESS_CODE_NEEDED)
        set(value) = store.setBoolean(ACCESS_CODE_NEEDED, value)

    val isConnected: Boolean
        get() = networkStateProvider.isConnected()

    fun sendAccessCode(code: String): Single<BaseElberexBean<Int, AccessLogError>> = api.sendAccessCode(code)

    companion object {
        // Store key of the flag; renaming it orphans any flag already stored on the device.
        const val ACCESS_CODE_NEEDED = "access_code_needed"
    }
}

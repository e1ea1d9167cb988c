package com.elberex.core.services

/**
 * The app-wide calls to the server that belong to no module.
 */
interface ElberexApiService {

    /** Registers the device's push token for the signed-in user. */
    fun sendToken(token: String?)

    /** Tells the server that the user is active now. */
    fun sendLastActive()
}

/*
 * isConnected reads the active network's capabilities. Any missing link (no ConnectivityManager,
 * no active network, no capabilities) counts as not connected.
 */
package com.elberex.core.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elberex.core.services.network.NetworkStateProvider

/**
 * Reads the device's connection state from the ConnectivityManager.
 */
class NetworkStateManager(context: Context) : NetworkStateProvider {

    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    override fun isConnected(): Boolean {
        val manager = connectivityManager ?: return false
        val network = manager.activeNetwork ?: return false
        val capabilities = manager.getNetworkCapabilities(network) ?: return false
        // True when the network offers internet, which Android reports before checking that it
        // actually works.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

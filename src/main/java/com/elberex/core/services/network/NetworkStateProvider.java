package com.elberex.core.services.network;

/**
 * Whether the device is connected to a network now.
 */
public interface NetworkStateProvider {
    boolean isConnected();
}

/*
 * Carries the inputs of one OAuth2 sign-in screen: the entity id, the provider page URL, the
 * connection id, the auth type and the metahash. It also holds the listener that receives the
 * provider's answer as a map. Every field is final and set once in the constructor, and the
 * getters only return them.
 */
package com.elberex.authorization.screens.auth2_screen;

import com.elberex.authorization.services.AuthType;
import com.elberex.core.screens.ResultListener;
import com.elberex.screens.ScreenArguments;

import java.util.Map;

/**
 * An OAuth2 sign-in to run: the configured sign-in entry, the provider's page and the attempt's
 * ids; the listener gets the provider's answer to send to the server.
 */
public class OAuth2Arguments implements ScreenArguments {

    private final int entityId;
    private final String connectionUrl;
    private final String connectionId;
    private final AuthType authType;
    private final String metahash;
    /**
     * Being transient, the listener is left out of Java serialization. A deserialized copy of
     * these arguments therefore has a null listener.
     */
    private final transient ResultListener<Map<String, Object>> listener;

    public OAuth2Arguments(int entityId, String connectionUrl, String connectionId, AuthType authType, String metahash, ResultListener<Map<String, Object>> listener) {
        this.entityId = entityId;
        this.connectionUrl = connectionUrl;
        this.connectionId = connectionId;
        this.authType = authType;
        this.metahash = metahash;
        this.listener = listener;
    }

    public int getEntityId() {
        return entityId;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getMetahash() {
        return metahash;
    }

    public ResultListener<Map<String, Object>> getListener() {
        return listener;
    }
}

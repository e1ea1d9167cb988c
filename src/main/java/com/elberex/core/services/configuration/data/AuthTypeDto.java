/*
 * Carries one sign-in method from the configuration. ConfigurationBean keeps a list of these
 * serialized in its auth_types column, so the class must stay Serializable. The class has no
 * setters, so its fields cannot change after construction.
 */
package com.elberex.core.services.configuration.data;

import java.io.Serializable;

/**
 * A way to sign in that the configuration offers: {"id", "type" ("login", "oauth2", "saml"),
 * "name", "connection_url", "connection_id", "metahash"}.
 */
public class AuthTypeDto implements Serializable {

    private int id;
    private String type;
    private String name;
    private String connectionUrl;
    private String connectionId;
    private String metahash;

    /**
     * Leaves id at 0 and every string null.
     */
    public AuthTypeDto() {
    }

    public AuthTypeDto(int id, String type, String name, String connectionUrl, String connectionId, String metahash) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.connectionUrl = connectionUrl;
        this.connectionId = connectionId;
        this.metahash = metahash;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getMetahash() {
        return metahash;
    }

    @Override
    public String toString() {
        // Omits the connection fields and metahash.
        return "AuthTypeDto{id=" + id + ", type='" + type + "', name='" + name + "'}";
    }
}

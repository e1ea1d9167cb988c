package com.elberex.core.module.accesscode.api;

/**
 * The details of an access-code error: the attempts left, and the seconds until a blocked code
 * may be entered again.
 */
public class AccessLogError {

    private int attempts;
    private int expires_in;

    public AccessLogError() {
    }

    public AccessLogError(int attempts, int expiresIn) {
        this.attempts = attempts;
        this.expires_in = expiresIn;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getExpires_in() {
        return expires_in;
    }

    @Override
    public String toString() {
        return "AccessLogError{attempts=" + attempts + ", expires_in=" + expires_in + "}";
    }
}

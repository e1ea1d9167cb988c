/*
 * There are no setters or constructor arguments, so only reflection can fill these fields;
 * otherwise they stay null.
 */
package com.elberex.core.data.api;

/**
 * A successful sign-in: {"access_token", "refresh_token", "profile"}.
 */
public class LoginBean {

    private String access_token;
    private String refresh_token;
    private ProfileDto profile;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public ProfileDto getProfile() {
        return profile;
    }
}

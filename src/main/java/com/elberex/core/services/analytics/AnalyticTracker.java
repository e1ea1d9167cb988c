package com.elberex.core.services.analytics;

/**
 * Sends what the user does in the app to the analytics services.
 */
public interface AnalyticTracker {

    /** A screen was shown. */
    void sendScreenName(String screenName);

    /** The user did something, with optional details. */
    void sendAction(String action, Attribute... attributes);

    void sendError(Throwable throwable);

    void sendError(String message);

    /** The longest text an event value may have. */
    int getEventValueRange();
}

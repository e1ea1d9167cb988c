/* Stand-in for Google Analytics' Tracker: keeps the parameters set on it and records every hit it is asked to send (each merged with those parameters); nothing leaves the process. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Parameters sent with every hit, e.g. "&cd" for the screen name. */
    public final Map<String, String> params = new HashMap<>();
    /** Every hit sent, in order. */
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        sentHits.add(merged);
    }
}

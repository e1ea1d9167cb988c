/* Stand-in for Firebase Messaging's RemoteMessage: a push's data map and the time it was sent. */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final long sentTime;

    /** A message sent now. */
    public RemoteMessage(Map<String, String> data) {
        this(data, System.currentTimeMillis());
    }

    /** sentTime is in milliseconds since the epoch. */
    public RemoteMessage(Map<String, String> data, long sentTime) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
        this.sentTime = sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }
}

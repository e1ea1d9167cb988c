/* Stand-in for Firebase Messaging's FirebaseMessagingService: a started Service that turns a MESSAGING_EVENT intent (string extras as the data, "google.sent_time" as the sent time) into onMessageReceived, and a NEW_TOKEN intent ("token" extra) into onNewToken. Nothing talks to Firebase. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    String value = key.startsWith("google.") ? null : extras.getString(key);
                    if (value != null) {
                        data.put(key, value);
                    }
                }
            }
            long sentTime = intent.getLongExtra("google.sent_time", System.currentTimeMillis());
            onMessageReceived(new RemoteMessage(data, sentTime));
        } else if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

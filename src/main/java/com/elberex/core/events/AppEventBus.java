package com.elberex.core.events;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

/**
 * Hands each event to every listener, in the order they were added.
 */
@Singleton
public class AppEventBus {

    private final List<AppEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(AppEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppEventListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(AppEvent event) {
        for (AppEventListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    /**
     * Fires the event on the main thread, later, from its queue.
     */
    public void fireEventOnUiThread(AppEvent event) {
        new Handler(Looper.getMainLooper()).post(() -> fireEvent(event));
    }
}

package com.elberex.core.events;

/**
 * Something that happened in the app, sent through the AppEventBus.
 */
public interface AppEvent {
}

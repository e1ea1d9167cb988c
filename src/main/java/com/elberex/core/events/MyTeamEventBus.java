package com.elberex.core.events;

import javax.inject.Singleton;

/** The events of the my-team screens (e.g. UpdateUserInfo), apart from the app's. */
@Singleton
public class MyTeamEventBus extends AppEventBus {
}

package com.elberex.core.events;

/** An employee's data changed (e.g. a reward was given): their open profile reloads. */
public class UpdateUserInfo implements AppEvent {
}

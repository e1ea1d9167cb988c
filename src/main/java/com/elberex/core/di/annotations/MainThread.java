package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The scheduler that runs on the main thread (an io.reactivex.Scheduler).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MainThread {
}

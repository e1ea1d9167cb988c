package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The app's version name (a String).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AppVersion {
}

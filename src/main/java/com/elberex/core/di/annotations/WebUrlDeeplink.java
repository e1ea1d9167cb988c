package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The base of the app's internal links, "scheme://host/path/" (a String).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface WebUrlDeeplink {
}

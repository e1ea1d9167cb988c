package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Whether a test may not be interrupted once started (a Boolean from the configuration).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface TestStrictMode {
}

package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Whether this build is distributed through the app market (a Boolean).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface IsAppFromMarket {
}

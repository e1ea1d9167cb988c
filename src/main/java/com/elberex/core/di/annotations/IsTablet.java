package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Whether the app runs on a tablet layout (a Boolean).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface IsTablet {
}

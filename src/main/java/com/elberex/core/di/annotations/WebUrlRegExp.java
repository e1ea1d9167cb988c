package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The pattern of web links that the app opens itself (a Regex).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface WebUrlRegExp {
}

package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The id of the company the app is built for (an Int).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface CompanyId {
}

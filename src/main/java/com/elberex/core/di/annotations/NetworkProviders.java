package com.elberex.core.di.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The provider of the extra OkHttp interceptors of the app (an InterceptorProvider).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkProviders {
}

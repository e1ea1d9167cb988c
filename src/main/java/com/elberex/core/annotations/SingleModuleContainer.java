package com.elberex.core.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The activity class that hosts a single module on its own (a Class of a BaseModuleActivity).
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleModuleContainer {
}
